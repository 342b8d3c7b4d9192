/*
 * Holds composable lambdas as fields of one object for reuse: one draws a back-arrow icon, and two
 * render MobilityMarketSegmentSelectorScreen with a fixed state of four market segments and no-op
 * callbacks. Each segment starts as an AdInputMarketSegment with empty label, description and icon
 * URL and no sub-segments. A copy then sets its AdInType name and its item info of title, price
 * message and period list. The list is mapped into MarketSegmentItemWrapper items, so the screen
 * receives wrappers rather than raw segments.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketItemInfo
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MarketSegmentItemWrapper
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MobilityMarketSegmentSelectorState
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.domain.AdInType
import no.fenrivex.dna.R

@Suppress("ktlint")
internal object `ComposableSingletons$MobilityMarketSegmentSelectorScreenKt` {
  internal val `lambda$-607533862` = @Composable {
        // The painter comes from the drawable resource, the accessibility description from the
        // back string resource, and the tint from the theme's default icon color.
        Icon(painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp), contentDescription = stringResource(R.string.back), tint = WarpTheme.colors.icon.default)
    }

  internal val `lambda$-1342272683` = @Composable {
        // There are four segments in the order CAR_USED, CAR_LEASING, CARAVAN, MOBILE_HOME. The
        // first two share one price message and the last two another, and each has the same single
        // period string. Every wrapper gets false as its second argument whatever the segment, and
        // both callbacks are empty lambdas, so tapping back or a segment changes nothing here.
        MobilityMarketSegmentSelectorScreen(
            state = MobilityMarketSegmentSelectorState(
                marketSegments = listOf(
                    AdInputMarketSegment(label = "", description = "", iconUrl = "", subSegments = null).copy(
                        name = AdInType.CAR_USED,
                        itemInfo = AdInputMarketItemInfo(titles = "Bil til salgs", message = "Pris fra kr 359,- til 719,-", periods = listOf("Periode fra 15 dager"))
                    ),
                    AdInputMarketSegment(label = "", description = "", iconUrl = "", subSegments = null).copy(
                        name = AdInType.CAR_LEASING,
                        itemInfo = AdInputMarketItemInfo(titles = "Leasingbil", message = "Pris fra kr 359,- til 719,-", periods = listOf("Periode fra 15 dager"))
                    ),
                    AdInputMarketSegment(label = "", description = "", iconUrl = "", subSegments = null).copy(
                        name = AdInType.CARAVAN,
                        itemInfo = AdInputMarketItemInfo(titles = "Campingvogn", message = "Pris fra kr 359,- til 989,-", periods = listOf("Periode fra 15 dager"))
                    ),
                    AdInputMarketSegment(label = "", description = "", iconUrl = "", subSegments = null).copy(
                        name = AdInType.MOBILE_HOME,
                        itemInfo = AdInputMarketItemInfo(titles = "Bobil", message = "Pris fra kr 359,- til 989,-", periods = listOf("Periode fra 15 dager"))
                    ),
                ).map { MarketSegmentItemWrapper(it, false) }
            ),
            onBackClick = {},
            onMarketItemSelected = {}
        )
    }

  internal val `lambda$364174127` = @Composable {
        // Builds the same four segments, wrappers and empty callbacks as the lambda above, as a
        // separate instance, so a change to the sample data has to be made in both places to keep
        // the two alike.
        MobilityMarketSegmentSelectorScreen(
            state = MobilityMarketSegmentSelectorState(
                marketSegments = listOf(
                    AdInputMarketSegment(label = "", description = "", iconUrl = "", subSegments = null).copy(
                        name = AdInType.CAR_USED,
                        itemInfo = AdInputMarketItemInfo(titles = "Bil til salgs", message = "Pris fra kr 359,- til 719,-", periods = listOf("Periode fra 15 dager"))
                    ),
                    AdInputMarketSegment(label = "", description = "", iconUrl = "", subSegments = null).copy(
                        name = AdInType.CAR_LEASING,
                        itemInfo = AdInputMarketItemInfo(titles = "Leasingbil", message = "Pris fra kr 359,- til 719,-", periods = listOf("Periode fra 15 dager"))
                    ),
                    AdInputMarketSegment(label = "", description = "", iconUrl = "", subSegments = null).copy(
                        name = AdInType.CARAVAN,
                        itemInfo = AdInputMarketItemInfo(titles = "Campingvogn", message = "Pris fra kr 359,- til 989,-", periods = listOf("Periode fra 15 dager"))
                    ),
                    AdInputMarketSegment(label = "", description = "", iconUrl = "", subSegments = null).copy(
                        name = AdInType.MOBILE_HOME,
                        itemInfo = AdInputMarketItemInfo(titles = "Bobil", message = "Pris fra kr 359,- til 989,-", periods = listOf("Periode fra 15 dager"))
                    ),
                ).map { MarketSegmentItemWrapper(it, false) }
            ),
            onBackClick = {},
            onMarketItemSelected = {}
        )
    }
}
