/*
 * Groups three optional links for kotlinx serialization; absent fields decode as null.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable
data class LinksDto(
    val finnhybrid: LinkDto? = null,
    val finnvector: LinkDto? = null,
    val norortho: LinkDto? = null
)
