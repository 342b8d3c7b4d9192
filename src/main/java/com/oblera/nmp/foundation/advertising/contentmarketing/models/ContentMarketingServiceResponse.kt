/*
 * Jackson binds each property of this one content item to the JSON key of the same name, through
 * the backing field.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only id is non-nullable; every text, link and nested image or icon property may be null.
 */
data class ContentMarketingServiceResponse(
    @field:JsonProperty("id")
    val id: String,
    @field:JsonProperty("title")
    val title: String?,
    @field:JsonProperty("text")
    val text: String?,
    @field:JsonProperty("textDesktop")
    val textDesktop: String?,
    @field:JsonProperty("introduction")
    val introduction: String?,
    @field:JsonProperty("variantName")
    val variantName: String?,
    @field:JsonProperty("sponsor")
    val sponsor: String?,
    @field:JsonProperty("ctaText")
    val ctaText: String?,
    @field:JsonProperty("href")
    val href: String?,
    @field:JsonProperty("image")
    val image: ContentMarketingImageData?,
    @field:JsonProperty("icon")
    val icon: ContentMarketingIconData?
)
