package com.oblera.nmp.foundation.adinput.payment.methods

import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod

/** What a fetch of an order's payment methods gives the payment methods view. */
sealed class PaymentMethodsViewState {
    /** The methods that the order can be paid with, with its lines and total. */
    data class PaymentMethodsSuccess(
        val methods: List<PaymentMethod>,
        val orderId: Long,
        val orderLines: List<String>,
        val totalAmount: String,
    ) : PaymentMethodsViewState()
}
