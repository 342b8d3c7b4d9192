/*
 * Holds a Prebid ad unit's config id and its optional account id.
 */
package com.oblera.nmp.foundation.advertising.prebid

data class PrebidAdUnitConfig(
    val configId: String,
    val accountId: String?,
)
