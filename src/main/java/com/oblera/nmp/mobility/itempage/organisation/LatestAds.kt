package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Root Class of latest ads attribute
 */
public data class LatestAds(
    @JsonProperty("heading")
    public val heading: String?,
    @JsonProperty("linkTitle")
    public val linkTitle: String?,
    @JsonProperty("orgId")
    public val orgId: Int?,
    @JsonProperty("searchKey")
    public val searchKey: String?,
    @JsonProperty("ads")
    public val ads: List<Ads>?,
    @JsonProperty("searchPageUrlQueryParams")
    public val searchPageUrlQueryParams: List<SearchPageUrlQueryParams>?,
)
