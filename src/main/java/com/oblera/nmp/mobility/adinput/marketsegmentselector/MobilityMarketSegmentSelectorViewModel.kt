/*
 * Holds the selector's list, built once from the arguments, and a single pending navigation event.
 * A pick sets the event, the screen acts on it, and the screen then calls onNavigationEventHandled
 * to clear it so it does not fire again. onScreenViewed reports the screen to the tracker with the
 * market's name and an ad type.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketAction
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MarketSegmentItemWrapper
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.MobilityMarketSegmentSelectorState
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.NavigationEvents
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * The vehicle market's segment selector: lists the market of its [args] (segments, then actions); a picked segment goes
 * on to the ad input of its ad type with the images picked before, an external segment or action to its web page.
 */
class MobilityMarketSegmentSelectorViewModel(
    private val args: MobilityMarketSegmentSelectorFragmentArgs,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Built once at construction and never replaced; segments come first, then actions, each
     * marked external by its own isExternal flag.
     */
    val state: State<MobilityMarketSegmentSelectorState> = mutableStateOf(
        MobilityMarketSegmentSelectorState(
            args.market.segments.map { MarketSegmentItemWrapper(it, it.isExternal) } +
                args.market.actions.map { MarketSegmentItemWrapper(it, it.isExternal) },
        ),
    )

    /**
     * Null means there is nothing to navigate to; a new pick overwrites an event that has not been
     * handled yet.
     */
    private val _event: MutableState<NavigationEvents?> = mutableStateOf(null)
    val event: State<NavigationEvents?> = _event

    fun onMarketItemSelected(item: MarketSegmentItemWrapper) {
        val selected = item.item
        // A segment not shown as external carries its ad type, initial values, information title
        // if any, and the argument images copied into a list. A segment shown as external goes to
        // its link, just as an action does. Any other item type sets the event to null.
        _event.value = when {
            selected is AdInputMarketSegment && !item.showAsExternal -> NavigationEvents.SegmentSelected(
                adType = selected.adType,
                initAdValues = selected.initAdValues,
                informationTitle = selected.information?.title,
                selectedImages = args.selectedImages?.toList(),
            )
            selected is AdInputMarketSegment -> NavigationEvents.ExternalSegmentSelected(selected.externalLink)
            selected is AdInputMarketAction -> NavigationEvents.ExternalSegmentSelected(selected.externalLink)
            else -> null
        }
    }

    fun onNavigationEventHandled() {
        _event.value = null
    }

    fun onScreenViewed() {
        // The first segment's ad type is sent; with no segments it is null and the vertical
        // carries no ad type.
        val adType = args.market.segments.firstOrNull()?.adType
        pulseTrackerHelper.track(
            PulseEvent.viewObject(
                title = "Ad insertion - market segment selector",
                eventObject = PulseEvent.EventObject(
                    name = "ad_insertion_market_segment_selector",
                    elementType = "Form",
                    text = args.market.name,
                ),
            ).withVertical(PulseVertical(Vertical.MOBILITY.name, adType?.value)),
        )
    }
}
