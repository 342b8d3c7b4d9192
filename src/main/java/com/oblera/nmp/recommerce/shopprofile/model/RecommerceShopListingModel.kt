package com.oblera.nmp.recommerce.shopprofile.model

import android.content.Context
import no.fenrivex.android.track.pulse.event.PulseVertical

/** The shop's items for sale, and the filters its listing offers. */
data class RecommerceShopListingModel(
    val itemListing: List<RecommerceShopItemModel>,
    val listingFilters: List<RecommerceShopListingFilter>? = null,
)

/** One item of the shop's listing; clickItem opens its object page. */
data class RecommerceShopItemModel(
    val header: String,
    val location: String?,
    val formattedPrice: String,
    val imageUrl: String?,
    val adId: Long,
    val pulseVertical: PulseVertical,
    val clickItem: (Context) -> Unit,
)

/** A filter of the shop's listing, such as its categories, with the values to choose from. */
data class RecommerceShopListingFilter(
    val id: String,
    val displayName: String,
    val singleSelect: Boolean,
    val values: List<String>,
)
