package com.oblera.nmp.foundation.adinput.payment.methods

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * The payment methods step: one button per method the order can be paid with, the chosen one
 * marked, or the error that kept them from showing. Payment is not rebuilt here, so no payment
 * service offers methods: a fetch ends in the error state, and the order stays unpaid.
 */
class PaymentMethodsView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), ViewLifecycle {
    private val presenter: PaymentMethodsPresenter by lazy {
        getContext().getKoinScope()?.get<PaymentMethodsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    init {
        orientation = VERTICAL
    }

    fun fetchPaymentMethods() {
        handleErrorState(UnsupportedOperationException("No payment service offers payment methods"))
    }

    fun populatePaymentMethods(methods: List<PaymentMethod>, selectedPaymentType: PaymentType?) {
        removeAllViews()
        methods.forEach { method ->
            addView(Button(context).apply {
                text = method.paymentType.name
                isSelected = method.paymentType == selectedPaymentType
                setOnClickListener {
                    presenter.state.selectedPaymentType = method.paymentType
                    populatePaymentMethods(methods, method.paymentType)
                }
            })
        }
    }

    fun handleErrorState(throwable: Throwable) {
        removeAllViews()
        addView(TextView(context).apply { text = throwable.message })
    }
}
