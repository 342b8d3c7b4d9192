package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/** A listing a reward can be used on, as the reward details list it. */
data class Item(
    @JsonProperty("id") val id: String,
    @JsonProperty("title") val title: String?,
    @JsonProperty("price") val price: String?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("imageUrl") val imageUrl: String?,
)
