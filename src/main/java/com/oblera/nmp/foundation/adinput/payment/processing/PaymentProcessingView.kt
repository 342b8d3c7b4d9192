package com.oblera.nmp.foundation.adinput.payment.processing

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

/** The payment processing step, shown while a payment's end is handed on to the payment redirect. */
class PaymentProcessingView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** Puts My page under the redirect's screen, so that going back from it lands on My page. */
    fun applyMyPageBackStackWorkAround() {
        context.getNavigator().set(context, GlobalScreens.MyPage)
    }
}
