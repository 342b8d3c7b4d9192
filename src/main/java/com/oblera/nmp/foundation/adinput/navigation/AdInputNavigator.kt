package com.oblera.nmp.foundation.adinput.navigation

import android.content.Context

import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice

import no.fenrivex.android.domain.AdInType

/**
 * The main AdInput navigator that can forward the user to any screen in the journey.
 *
 * The implementer of this interface is left with the responsibility of handling the forwarding.
 */
interface AdInputNavigator {
    /**
     * Called when editor has been completed. The navigator must determine where to forward the user
     * after the creation or update of an ad.
     */
    fun onEditorCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        editMode: Boolean,
        redirectId: RedirectIdentifier? = null,
        redirectPath: String = "",
        isPublished: Boolean,
    )

    /**
     * Called when the user has completed the selection of products(publish choices). The navigator must determine
     * where to forward the user after products are selected.
     */
    fun onPublishChoicesCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice? = null,
    )

    /**
     * Called when the user has completed the selection of products
     * (for ManageProducts use case). The navigator must determine
     * where to forward the user after products are selected.
     */
    fun onManageProductsCompleted(
        context: Context,
        replaceScreen: Boolean,
        adType: AdInType,
        title: String?,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice
    )

    /**
     * Called when the user has completed the ad creation and order creation.
     * The navigator must determine where to forward the user from here.
     */
    fun onOrderCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long)

    /**
     * Called when the user has selected a payment method to pay for the order with. The navigator must determine where
     * to forward the user from here.
     */
    fun onPaymentMethodsCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
        paymentType: PaymentType
    )


    /**
     * Called when the order is ready to be paid. The navigator must determine where
     * to forward the user from here.
     */
    fun onOrderReadyForPayment(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long
    )

    /**
     * Called when payment has been completed. The navigator must determine where to forward the user from here.
     */
    fun onPaymentCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long)

    /** Called when the order has been paid in the payment app (its status is completed or authorized). */
    fun onVippsPaymentCompleted(context: Context, adId: Long, orderId: Long)

    /** Called when the web payment page has ended on its completion address. */
    fun onPaymentWebCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long)

    /**
     * Called when the confirmation screen has completed. The navigator must determine where to forward the user from
     * here. The flow is now complete, the implementer of the navigator may return the user to his ads list.
     */
    fun onConfirmationCompleted(context: Context, adId: Long, adType: AdInType?, createNew: Boolean)
}
