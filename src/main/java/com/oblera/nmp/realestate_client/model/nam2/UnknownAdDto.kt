/*
 * Ad DTO that reads adType from the JSON key "adViewType" and carries a nullable title.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnknownAdDto(
    @SerialName(value = "adViewType")
    override val adType: String,
    override val title: String?,
) : RealEstateAdDto()
