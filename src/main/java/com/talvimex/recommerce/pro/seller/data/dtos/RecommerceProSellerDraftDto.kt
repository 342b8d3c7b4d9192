/*
 * Jackson shapes of a pro seller draft. syiId is the only field without a default, so any other
 * field missing from the JSON reads as null, and unknown fields are skipped.
 */
package com.talvimex.recommerce.pro.seller.data.dtos

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A draft as the pro seller service sends it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommerceProSellerDraftDto(
    val syiId: String,
    val createdDate: String? = null,
    val modifiedDate: String? = null,
    val status: String? = null,
    val pictureUrls: List<String>? = null,
    val title: String? = null,
    val description: String? = null,
    val price: Long? = null,
    val url: String? = null,
    val taxonomyData: TaxonomyDataDto? = null,
)

/**
 * attributes maps each key to a list of values, so one key can hold several values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TaxonomyDataDto(
    val category: String? = null,
    val attributes: Map<String, List<String>>? = null,
    val tradeType: String? = null,
)
