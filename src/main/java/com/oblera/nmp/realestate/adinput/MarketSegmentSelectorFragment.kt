/*
 * Shows the real-estate market segment selector screen on top of the shared screen fragment. The
 * presenter is taken from the Koin scope on first use. The initial state is built from the
 * navigation arguments: the market, userIsVerified and the selected image URIs. The real-estate
 * ad-input navigation module is loaded before the view is created, but only on a fresh creation
 * and not when restoring from saved state.
 */
package com.oblera.nmp.realestate.adinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorState
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorView
import com.oblera.nmp.realestate.adinput.navigation.realEstateAdInputNavigationModule
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.context.loadKoinModules

class MarketSegmentSelectorFragment : ScreenFragment<MarketSegmentSelectorState, MarketSegmentSelectorView>() {

    override val presenter: MarketSegmentSelectorPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    /**
     * A null selectedImages argument becomes an empty list in the state.
     */
    override val stateFactory: () -> MarketSegmentSelectorState = {
        MarketSegmentSelectorState(
            args.market,
            args.userIsVerified,
            args.selectedImages?.toList() ?: emptyList()
        )
    }

    override fun layoutId(): Int = R.layout.foundation_adinput_market_segment_selector

    /**
     * navArgs reads the fragment's arguments lazily on first access, so the stateFactory lambda
     * above can use args even though it is declared later.
     */
    private val args: MarketSegmentSelectorFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState == null) loadKoinModules(realEstateAdInputNavigationModule)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
