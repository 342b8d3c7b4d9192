/*
 * Serializable pairing of one real-estate ad with its metadata.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.Serializable

@Serializable
data class AdDto(
    val ad: RealEstateAdDto,
    val meta: MetaDto
)
