/*
 * A stateless singleton event of the PrivateProfileEvent type, compared and printed by its name.
 */
package com.oblera.nmp.profile.privateprofile

internal data object OpenReviews : PrivateProfileEvent
