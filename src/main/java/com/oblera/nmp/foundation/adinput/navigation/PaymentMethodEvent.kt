/*
 * Sealed event with two cases, both carrying PaymentParams: Payment adds the chosen PaymentMethod
 * and NoPayment has none, so a when over it needs only these two branches.
 */
package com.oblera.nmp.foundation.adinput.navigation

import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams

sealed interface PaymentMethodEvent {
    data class Payment(
        val paymentParams: PaymentParams,
        val paymentMethod: PaymentMethod
    ) : PaymentMethodEvent
    data class NoPayment(val paymentParams: PaymentParams) : PaymentMethodEvent
}
