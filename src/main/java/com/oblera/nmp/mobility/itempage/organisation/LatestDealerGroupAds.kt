package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * attributes for latest ads of a dealer group
 */
public data class LatestDealerGroupAds(
    @JsonProperty("orgId")
    public val orgId: Int?,
    @JsonProperty("heading")
    public val heading: String?,
    @JsonProperty("linkTitle")
    public val linkTitle: String?,
    @JsonProperty("searchKey")
    public val searchKey: String?,
    @JsonProperty("ads")
    public val ads: ArrayList<Ads>?,
    @JsonProperty("searchPageUrlQueryParams")
    public val searchPageUrlQueryParams: List<SearchPageUrlQueryParams>?,
)
