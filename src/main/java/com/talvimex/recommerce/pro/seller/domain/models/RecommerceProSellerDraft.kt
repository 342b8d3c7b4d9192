package com.talvimex.recommerce.pro.seller.domain.models

/** A pro seller's unpublished ad. Dates are ISO-8601 timestamps, so they order as text. */
data class RecommerceProSellerDraft(
    val syiId: String,
    val createdDate: String?,
    val modifiedDate: String?,
    val status: String?,
    val pictureUrls: List<String>,
    val title: String?,
    val description: String?,
    val price: Long?,
    val url: String?,
    val taxonomy: Taxonomy?,
) {
    /** When the draft last changed: its last edit, or its creation when it was never edited. */
    val mostRecentUpdatedDate: String? get() = modifiedDate ?: createdDate
}

/** Where a draft is filed: its category, the attributes set for it and its trade type. */
data class Taxonomy(
    val category: String?,
    val attributes: Map<String, List<String>>?,
    val tradeType: String?,
)
