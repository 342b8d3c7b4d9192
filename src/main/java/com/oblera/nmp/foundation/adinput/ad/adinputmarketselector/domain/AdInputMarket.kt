package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

import android.os.Parcelable
import com.oblera.nmp.marketmodels.MarketType
import kotlinx.parcelize.Parcelize

/**
 * A market that an ad can be created in, as the new-ad screen lists it. An external market is
 * created on the web, at [externalLink]. Its segments (ad types) and actions are what the segment
 * selector lists, with the market's disclaimers below them.
 */
@Parcelize
data class AdInputMarket(
    val name: String,
    val marketType: MarketType,
    val isExternal: Boolean = false,
    val externalLink: String? = null,
    val isSkippableMarketSegment: Boolean = false,
    val segments: List<AdInputMarketSegment> = emptyList(),
    val actions: List<AdInputMarketAction> = emptyList(),
    val disclaimers: List<String> = emptyList(),
) : Parcelable {
    /** Whether a segment or action holds texts to list, so that a segment selector has something to show. */
    fun hasProductInformation(): Boolean = (segments + actions).any { it.information != null }
}
