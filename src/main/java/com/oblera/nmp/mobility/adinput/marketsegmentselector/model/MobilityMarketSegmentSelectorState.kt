package com.oblera.nmp.mobility.adinput.marketsegmentselector.model

import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketItem
import no.fenrivex.android.domain.AdInType

/** The vehicle market's segments and then its actions, in the market's order, as the selector lists them. */
data class MobilityMarketSegmentSelectorState(val items: List<MarketSegmentItemWrapper> = emptyList())

/** One row of the selector: a segment or an action, marked as opening on the web when it is external. */
data class MarketSegmentItemWrapper(val item: AdInputMarketItem, val showAsExternal: Boolean)

/** Where a picked row leads: a segment into the ad input of its ad type, an external row to its web page. */
sealed interface NavigationEvents {
    data class SegmentSelected(
        val adType: AdInType,
        val initAdValues: Map<String, Any?>,
        val informationTitle: String?,
        val selectedImages: List<Uri>?,
    ) : NavigationEvents

    data class ExternalSegmentSelected(val externalLink: String) : NavigationEvents
}
