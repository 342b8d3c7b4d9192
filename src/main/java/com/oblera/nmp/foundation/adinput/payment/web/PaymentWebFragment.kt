/*
 * Hosts the payment web screen as a ScreenFragment, building its initial state from navigation
 * arguments and hiding the bottom bar while the view exists.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import kotlin.LazyThreadSafetyMode
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.getKoinScope

class PaymentWebFragment : ScreenFragment<PaymentWebState, PaymentWebView>() {
    private val args: PaymentWebFragmentArgs by navArgs()

    override val presenter: PaymentWebPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun layoutId() = R.layout.screen_payment_web

    /**
     * Each invocation reads the ad id, order id, ad type and config from the navigation arguments.
     */
    override val stateFactory: () -> PaymentWebState =  {
        PaymentWebState(args.adId, args.orderId, args.adType, args.config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering on the view lifecycle ties the bottom-bar hiding to the view's lifetime, not
        // the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
