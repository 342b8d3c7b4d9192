package com.oblera.nmp.foundation.adinput.managead

import com.talvimex.vertical.model.Vertical

import no.fenrivex.android.domain.AdInType

/**
 * Title, image, dates and statistics may be null; subtitle, ribbon, adType and vertical are always
 * present.
 */
data class AdSummaryItem(
    val id: Long,
    val imageUrl: String?,
    val title: String?,
    val subtitle: String,
    val ribbon: AdSummaryState,
    val updated: String?,
    val expires: String?,
    val daysUntilExpires: Int?,
    val favorites: AdSummaryStatistic?,
    val clicks: AdSummaryStatistic?,
    val adType: AdInType,
    val vertical: Vertical,
)
