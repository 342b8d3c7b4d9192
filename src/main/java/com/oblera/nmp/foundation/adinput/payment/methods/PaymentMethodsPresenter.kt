/*
 * Presents payment methods to an attached view and keeps them in PaymentMethodsState, so the list
 * survives when the view is dropped and attached again. On attach, takeView shows the cached
 * methods or, if there are none yet, asks the view to fetch them. The fetch result comes back
 * through onPaymentMethodsReceived, which sorts the methods, stores them with the order id, order
 * lines and total amount, and then populates the view. dropView disposes the receipt subscription
 * and clears the view reference.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import android.content.Context

import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType

import io.reactivex.disposables.Disposable

import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.androidutils.collections.moveToBottom
import no.fenrivex.androidutils.ui.canHandleVippsScheme

class PaymentMethodsPresenter(
    val state: PaymentMethodsState,
) : Presenter<PaymentMethodsView> {
    override var view: PaymentMethodsView? = null

    private var receiptDisposable: Disposable? = null

    override fun takeView(view: PaymentMethodsView) {
        this.view = view
        // A null list means nothing has been fetched yet. After a fetch the stored list is reused,
        // keeping the previously selected payment type.
        state.paymentMethods
            ?.also {
                handlePaymentMethods(it, state.selectedPaymentType)
            }
            ?: kotlin.run {
                view.fetchPaymentMethods()
            }
    }

    override fun dropView() {
        receiptDisposable?.dispose()
        view = null
    }

    override fun requireContext() = super.requireContext()

    fun onPaymentMethodsReceived(context: Context, successState: PaymentMethodsViewState.PaymentMethodsSuccess) {
        // Methods are sorted before they are stored, so a view attached later sees the same order
        // without sorting again.
        state.paymentMethods = sortPaymentMethods(context, successState.methods)
        state.orderId = successState.orderId
        state.orderLines = successState.orderLines
        state.totalAmount = successState.totalAmount
        state.paymentMethods?.also {
            handlePaymentMethods(it, state.selectedPaymentType)
        } ?: kotlin.run {
            view?.handleErrorState(IllegalStateException("No payment methods received!"))
        }
    }

    private fun handlePaymentMethods(it: List<PaymentMethod>, selectedPaymentType: PaymentType?) {
        view?.populatePaymentMethods(it, selectedPaymentType)
    }

    // Vipps is moved to the bottom when no installed app can handle the Vipps scheme.
    private fun sortPaymentMethods(context: Context, paymentMethods: List<PaymentMethod>): List<PaymentMethod> {
        // For [VIPPS_DIRECT, CARD] with no app that handles the Vipps scheme, the result is [CARD,
        // VIPPS_DIRECT]. A list without VIPPS_DIRECT is returned unchanged, and the copy from
        // toMutableList leaves the input list untouched.
        return paymentMethods.find { it.paymentType == PaymentType.VIPPS_DIRECT }?.let { vippsMethod ->
            val shouldMoveVippsToBottom = !context.packageManager.canHandleVippsScheme()
            if (shouldMoveVippsToBottom) {
                paymentMethods.toMutableList().moveToBottom(vippsMethod)
            } else {
                paymentMethods
            }
        } ?: paymentMethods
    }
}
