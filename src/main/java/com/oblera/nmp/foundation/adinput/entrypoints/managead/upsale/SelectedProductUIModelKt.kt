/*
 * Maps a product category to the drawable shown beside a selected product, or null when the
 * category has no icon. The `when` lists every category explicitly with no `else`, so adding a
 * constant to `ProductCategoryType` stops compilation until it is placed in a branch here. Callers
 * such as the repository pass the nullable result straight into the UI model.
 */
@file:JvmName("SelectedProductUIModelKt")

package com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale

import androidx.annotation.DrawableRes
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.ProductCategoryType.*

@DrawableRes
fun ProductCategoryType.getSelectedProductIcon(): Int? = when (this) {
    RECOMMENDED_AD -> R.drawable.ic_product_recommended
    BUMP -> R.drawable.ic_product_bump
    // Both categories share one icon.
    POLE_POSITION, FUS -> R.drawable.ic_product_top
    BLINK -> R.drawable.ic_blink_rocket
    CAROUSEL -> R.drawable.ic_carousel
    // Every remaining category, including UNSPECIFIED and UNKNOWN, is deliberately shown without
    // an icon.
    NEIGHBOURHOOD_PROFILE,
    EXTENDED_PROFILE,
    MULTIPLE_WORK_LOCATIONS,
    EFFECT_JOB,
    COMMERCIAL_FREE,
    HIGHLIGHT_LISTING,
    BASE_PRODUCT,
    SIMPLE_CAR_TRADE,
    REMATCH,
    HIGHLIGHT,
    BRAND_PROFILE,
    SOLD_MESSAGE,
    VIEWING_ALERT,
    MARKET_INSIGHT,
    JOB_EASY_APPLY,
    MATCHING,
    UNSPECIFIED,
    UNKNOWN,
    -> null
}
