/*
 * Shows the Vipps payment screen. It builds the screen's initial state from the navigation
 * arguments, hides the bottom bar for as long as the view lives, and passes each resume on to the
 * presenter.
 */
package com.oblera.nmp.foundation.adinput.payment.vipps

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class VippsPaymentFragment : ScreenFragment<VippsPaymentState, VippsPaymentView>() {

    private val args by navArgs<VippsPaymentFragmentArgs>()

    override val presenter: VippsPaymentPresenter by inject()

    /**
     * An adId other than -1 takes priority even when a result is present, and gives a state with
     * the config and no result. Otherwise the result supplies both itself and its adId: adId -1
     * with a result for ad 7 gives (null, result, 7).
     */
    override val stateFactory: () -> VippsPaymentState = {
        args.result.let {
            if (args.adId != -1L) {
                VippsPaymentState(args.config, null, args.adId)
            } else if (it != null) {
                VippsPaymentState(null, it, it.adId)
            } else {
                error("Result should not be null")
            }
        }
    }

    override fun layoutId() = R.layout.screen_vipps_payment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hide bottom bar while the vipps payment screen is shown
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
