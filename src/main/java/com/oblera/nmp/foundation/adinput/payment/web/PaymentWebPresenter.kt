/*
 * Presenter for the payment web screen: it holds the attached view between takeView and dropView
 * and acts on payment outcomes using the ad and order values in its state.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.content.Context
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import no.fenrivex.android.navigation.finnflow.Presenter

class PaymentWebPresenter(
    val state: PaymentWebState,
    private val adInputNavigator: AdInputNavigator
) : Presenter<PaymentWebView> {
    override var view: PaymentWebView? = null

    override fun takeView(view: PaymentWebView) {
        this.view = view
    }

    override fun dropView() {
        view = null
    }

    fun paymentComplete(context: Context) {
        adInputNavigator.onPaymentWebCompleted(context, state.adId, state.adType, state.orderId)
    }

    /**
     * With no view attached, this call does nothing.
     */
    fun paymentCancelled() {
        view?.showPaymentCancelledStatus()
    }
}
