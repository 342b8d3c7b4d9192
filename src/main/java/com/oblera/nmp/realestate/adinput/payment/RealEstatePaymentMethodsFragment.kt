package com.oblera.nmp.realestate.adinput.payment

import android.net.Uri
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsState
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsView
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment

/**
 * The destination real_estate_payment_methods of the real_estate_payment_graph nav graph (deeplink
 * app://realestate-adinput/payment_methods), which the router opens for a real-estate ad's order that waits for
 * payment: [PaymentMethodsView] driven by the presenter of this fragment's scope (realEstateAdInputModule).
 */
class RealEstatePaymentMethodsFragment : ScreenFragment<PaymentMethodsState, PaymentMethodsView>() {
    override val stateFactory: () -> PaymentMethodsState = { PaymentMethodsState.fromArguments(requireArguments()) }

    override val presenter: Presenter<PaymentMethodsView> by lazy { scope.get<PaymentMethodsPresenter>() }

    override fun layoutId(): Int = R.layout.screen_payment_methods

    companion object {
        fun createDeepLink(
            adId: Long,
            orderId: Long,
            adType: AdInType,
        ): Uri =
            buildDeeplink(
                "app://realestate-adinput/payment_methods",
                "adId" to adId.toString(),
                "orderId" to orderId.toString(),
                "adType" to adType.name,
            )
    }
}
