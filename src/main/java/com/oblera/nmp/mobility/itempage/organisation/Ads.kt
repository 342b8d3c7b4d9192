/*
 * Holds one ad as Jackson reads it, with each property bound to the JSON key of the same name.
 * Every field is nullable and mutable.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonProperty

data class Ads(
    @JsonProperty(value = "adId")
    var adId: Long?,
    @JsonProperty(value = "title")
    var title: String?,
    @JsonProperty(value = "subTitle")
    var subTitle: String?,
    @JsonProperty(value = "imageUrl")
    var imageUrl: String?,
    @JsonProperty(value = "price")
    var price: Int?,
)
