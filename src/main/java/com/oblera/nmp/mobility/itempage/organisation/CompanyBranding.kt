/*
 * Groups the branding data for an organisation as Jackson maps it from JSON, with each property
 * bound to the key of the same name.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field and list is nullable, so callers must handle any missing section.
 */
data class CompanyBranding(
    @JsonProperty(value = "organisationData")
    val organisationData: OrganisationData?,
    @JsonProperty(value = "organisationId")
    val organisationId: Int?,
    @JsonProperty(value = "otherLocations")
    val otherLocations: List<OtherLocation>?,
    @JsonProperty(value = "latestAds")
    val latestAds: List<LatestAds>?,
    @JsonProperty(value = "latestDealerGroupAds")
    val latestDealerGroupAds: List<LatestDealerGroupAds>?,
    @JsonProperty(value = "imageGallery")
    val imageGallery: List<ImageGallery>?,
    @JsonProperty(value = "salesPersons")
    val salesPersons: List<SalesPerson>?,
)
