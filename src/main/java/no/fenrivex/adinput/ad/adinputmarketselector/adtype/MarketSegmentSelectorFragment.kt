/*
 * Ad-input screen for a market segment selector: the presenter comes from Koin and the first state
 * from navigation arguments.
 */
package no.fenrivex.adinput.ad.adinputmarketselector.adtype

import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class MarketSegmentSelectorFragment :
    ScreenFragment<MarketSegmentSelectorState, MarketSegmentSelectorView>() {
    override val presenter: MarketSegmentSelectorPresenter by inject()

    override fun layoutId(): Int = R.layout.adinput_market_segment_selector

    private val args by navArgs<MarketSegmentSelectorFragmentArgs>()

    /**
     * Reading args needs the fragment's arguments to be set; a null selectedImages array becomes
     * an empty media list.
     */
    override val stateFactory: () -> MarketSegmentSelectorState = {
        MarketSegmentSelectorState(
            market = args.market,
            userIsVerified = args.userIsVerified,
            mediaItems = args.selectedImages?.toList() ?: emptyList()
        )
    }
}
