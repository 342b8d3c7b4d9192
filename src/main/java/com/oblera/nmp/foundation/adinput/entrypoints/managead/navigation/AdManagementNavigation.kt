/*
 * Declares the screen transitions an ad-management page can request, keyed by an ad id, trade id
 * or redirect URI, each taking the Context used to reach navigation; AdManagementNavigationImpl
 * supplies the behaviour.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import no.fenrivex.android.domain.AdInType

interface AdManagementNavigation {
    fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String)
    fun toObjectPage(context: Context, adId: Long)
    fun toUpsalePaymentMethods(context: Context, paymentParams: PaymentParams)
    fun toEditor(context: Context, adId: Long, adType: AdInType)
    fun toSalesProcess(context: Context, redirectUri: String)
    fun toPickBuyer(context: Context, adId: Long, adTitle: String?, adImageUrl: String?)
    fun toOpenFeedbackInput(context: Context, tradeId: String)
}
