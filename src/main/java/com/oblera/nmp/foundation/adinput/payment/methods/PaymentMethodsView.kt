/*
 * Builds the payment methods step as a vertical list of plain views. fetchPaymentMethods loads the
 * order's methods and hands them to the presenter. populatePaymentMethods redraws the whole list
 * from the methods and the presenter's state, and its go-on button passes the chosen method to the
 * ad input navigator. A failure replaces the list with the error message.
 */
package com.oblera.nmp.foundation.adinput.payment.methods

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.payment.AdInputOrderPaymentService
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * The payment methods step: the order's methods from the gateway, one button per method with the chosen one marked,
 * the order's lines and total, and the button that goes on with the chosen method to the ad input flow's navigator
 * (its processing step); or the error that kept them from showing.
 */
class PaymentMethodsView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), ViewLifecycle {
    /**
     * Taken on first use from the context's Koin scope when there is one, and otherwise from the
     * root scope.
     */
    private val presenter: PaymentMethodsPresenter by lazy {
        getContext().getKoinScope()?.get<PaymentMethodsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private var fetch: Disposable? = null

    init {
        orientation = VERTICAL
    }

    override fun onDestroy() {
        fetch?.dispose()
    }

    fun fetchPaymentMethods() {
        // Any earlier fetch is disposed first, so only the latest result reaches the presenter,
        // and onDestroy disposes the last one.
        fetch?.dispose()
        fetch = KoinPlatformTools.defaultContext().get().get<AdInputOrderPaymentService>()
            .paymentMethods(presenter.state.orderId)
            .subscribe({ presenter.onPaymentMethodsReceived(context, it) }, ::handleErrorState)
    }

    fun populatePaymentMethods(methods: List<PaymentMethod>, selectedPaymentType: PaymentType?) {
        // Every call rebuilds the list from scratch, which is how a tap redraws the selection.
        removeAllViews()
        val state = presenter.state
        addView(TextView(context).apply { setText(if (methods.isEmpty()) R.string.ad_payment_options_empty else R.string.ad_payment_options_title) })
        methods.forEach { method ->
            addView(Button(context).apply {
                text = method.heading ?: method.paymentType.name
                isSelected = method.paymentType == selectedPaymentType
                setOnClickListener {
                    // The tap writes the choice into the presenter's state and redraws the list
                    // with it, which marks the tapped button and enables going on.
                    state.selectedPaymentType = method.paymentType
                    populatePaymentMethods(methods, method.paymentType)
                }
            })
        }
        state.orderLines.orEmpty().forEach { line -> addView(TextView(context).apply { text = line }) }
        state.totalAmount?.let { total ->
            addView(TextView(context).apply { text = context.getString(R.string.ad_payment_options_total_price_label, total) })
        }
        addView(Button(context).apply {
            setText(R.string.ad_upsale_go_to_payment)
            // Stays disabled until a method is chosen, and the click also returns early if none
            // is.
            isEnabled = selectedPaymentType != null
            setOnClickListener {
                KoinPlatformTools.defaultContext().get().get<AdInputNavigator>()
                    .onPaymentMethodsCompleted(context, state.adId, state.adType, state.orderId, selectedPaymentType ?: return@setOnClickListener)
            }
        })
    }

    /**
     * Shows only the throwable's message, which may be null and leave the text empty.
     */
    fun handleErrorState(throwable: Throwable) {
        removeAllViews()
        addView(TextView(context).apply { text = throwable.message })
    }
}
