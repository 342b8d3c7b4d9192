/*
 * Holds the contact index passed when opening user verification, serialized by Jackson.
 */
package no.fenrivex.android.profile.verifieduser

import com.fasterxml.jackson.annotation.JsonProperty

data class OpenContactVerifyUserPayload constructor(@JsonProperty val contactIndex: Int)
