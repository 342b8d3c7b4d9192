package com.oblera.nmp.foundation.adinput.product.upsale

import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment

/**
 * A vertical's upsale product step: [AdInputUpsaleProductView] with the [AdInputUpsaleProductPresenter] of the
 * fragment's Koin scope (the vertical's module declares it), for the state that the router's AdInputUpsaleProduct
 * screen hands it ("state").
 */
abstract class AdInputUpsaleProductFragment : ScreenFragment<AdInputUpsaleProductState, AdInputUpsaleProductView>() {
    @Suppress("DEPRECATION")
    override val stateFactory: () -> AdInputUpsaleProductState = { requireArguments().getSerializable("state") as AdInputUpsaleProductState }

    override val presenter: Presenter<AdInputUpsaleProductView> by lazy { scope.get<AdInputUpsaleProductPresenter>() }

    override fun layoutId(): Int = R.layout.screen_adinput_upsaleproduct
}
