/*
 * Builds a redirect URI from the payment state plus the result status, then opens it as a VIEW
 * intent after asking the attached view for its back-stack workaround. takeView and dropView set
 * and clear that view reference.
 */
package com.oblera.nmp.foundation.adinput.payment.processing

import android.content.Context
import android.content.Intent
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import no.fenrivex.android.navigation.finnflow.Presenter

class PaymentProcessingPresenter(
    val state: PaymentProcessingState
) : Presenter<PaymentProcessingView> {
    override var view: PaymentProcessingView? = null

    override fun takeView(view: PaymentProcessingView) {
        this.view = view
    }

    override fun dropView() {
        view = null
    }

    fun launchPaymentCompletionIntent(context: Context, paymentStatus: PaymentStatus) {
        // With no view attached, the workaround is skipped and the intent is still launched.
        view?.applyMyPageBackStackWorkAround()

        // The status is added as the paymentResult query parameter, using its enum constant name.
        val paymentUri = PaymentConfig.redirectUriBuilder(
            adId = state.adId,
            adType = state.adType,
            orderId = state.orderId,
            paymentId = state.paymentId,
            paymentType = state.paymentType
        )
            .appendQueryParameter("paymentResult", paymentStatus.name)
            .build()
        val intent = Intent(Intent.ACTION_VIEW, paymentUri)
        context.startActivity(intent)
    }
}
