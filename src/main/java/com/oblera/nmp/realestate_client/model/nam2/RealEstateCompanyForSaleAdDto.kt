/*
 * Holds a company-for-sale real estate ad as decoded by kotlinx.serialization, one nullable
 * property per JSON key. Only adType has no default, so its "adViewType" key must be present,
 * while any other absent key decodes as null.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When RealEstateAdDto values are handled polymorphically, this name is the discriminator value
 * that selects this class. Changing it would stop existing "company-for-sale" payloads from
 * decoding into this type.
 */
@SerialName("company-for-sale")
@Serializable
data class RealEstateCompanyForSaleAdDto(
    @SerialName("adViewType") override val adType: String,
    @SerialName("title") override val title: String? = null,
    @SerialName("advertiserRef") val advertiserRef: String? = null,
    @SerialName("anonymous") val anonymous: Boolean? = null,
    @SerialName("category") val category: List<String>? = null,
    @SerialName("companyName") val companyName: String? = null,
    @SerialName("contact") val contact: List<ContactDto>? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("disposed") val disposed: Boolean? = null,
    @SerialName("documents") val documents: List<DocumentDto>? = null,
    @SerialName("externalAdid") val externalAdid: String? = null,
    @SerialName("generalText") val generalText: List<GeneralTextDto>? = null,
    @SerialName("images") val images: List<ImageDto>? = null,
    @SerialName("location") val location: LocationDto? = null,
    @SerialName("moreInfoLinks") val moreInfoLinks: List<MoreInfoLinkDto>? = null,
    @SerialName("organisationNumber") val organisationNumber: String? = null,
    @SerialName("price") val price: Double? = null,
) : RealEstateAdDto()
