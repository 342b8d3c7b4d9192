package com.oblera.nmp.foundation.adinput.payment.processing

import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment

/**
 * The verticals' payment processing destinations (recommerce, mobility, real estate): [PaymentProcessingView] driven
 * by the [PaymentProcessingPresenter] of the fragment's scope, over the order that the destination's arguments name.
 */
abstract class PaymentProcessingFragment : ScreenFragment<PaymentProcessingState, PaymentProcessingView>() {
    override val stateFactory: () -> PaymentProcessingState = { PaymentProcessingState.fromArguments(requireArguments()) }

    override val presenter: Presenter<PaymentProcessingView> by lazy { scope.get<PaymentProcessingPresenter>() }

    override fun layoutId(): Int = R.layout.screen_payment_processing
}
