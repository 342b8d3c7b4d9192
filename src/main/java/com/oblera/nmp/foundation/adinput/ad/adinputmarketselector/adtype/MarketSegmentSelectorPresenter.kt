package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype

import no.fenrivex.android.screen.ScreenFragmentPresenter

/** Fills the segment selector's view with its state's market as the view is taken. */
class MarketSegmentSelectorPresenter(
    private val state: MarketSegmentSelectorState,
) : ScreenFragmentPresenter<MarketSegmentSelectorView>() {
    override fun takeView(view: MarketSegmentSelectorView) {
        super.takeView(view)
        view.populate(state.market, state.userIsVerified, state.selectedImages)
    }
}
