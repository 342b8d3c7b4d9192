package com.oblera.nmp.foundation.adinput.payment.model

import android.net.Uri
import java.io.Serializable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.domain.AdInType

/**
 * How the backend lets the app take a payment (in the payment app or in a web page). The payment
 * ends on the redirect URL, which opens the app again (AdInputIntentHandler) or which the web page
 * is intercepted on. Serializable, as the payment screens' arguments carry it.
 */
abstract class PaymentConfig : Serializable {
    companion object {
        private const val REDIRECT_PATH = "innfinn/payment/complete"
        private const val CANCEL_PATH = "innfinn/payment/cancel"

        /** The payment redirect on the web server, without the order's parameters. */
        fun redirectBaseUrlBuilder(): Uri.Builder =
            Uri.parse(AppEnvironment.webServer).buildUpon().appendEncodedPath(REDIRECT_PATH)

        /** The redirect of one order's payment, as the payment processing screen sends it on. */
        fun redirectUriBuilder(
            adId: Long,
            adType: AdInType,
            orderId: Long,
            paymentId: Long?,
            paymentType: PaymentType,
        ): Uri.Builder =
            redirectBaseUrlBuilder()
                .appendQueryParameter("adId", adId.toString())
                .appendQueryParameter("adType", adType.name)
                .appendQueryParameter("orderId", orderId.toString())
                .apply { paymentId?.let { appendQueryParameter("authorizationId", it.toString()) } }
                .appendQueryParameter("paymentType", paymentType.name)

        fun buildInterceptCompletionUrl(): String = redirectBaseUrlBuilder().build().toString()

        fun buildInterceptCancelUrl(): String =
            Uri.parse(AppEnvironment.webServer).buildUpon().appendEncodedPath(CANCEL_PATH).build().toString()
    }
}
