/*
 * Provides the navigation actions available from the market segment selector screen. Each
 * companion function passes its arguments unchanged to the function of the same name on
 * RealestateAdinputGraphDirections and returns the NavDirections it builds. No directions objects
 * are built here. The private constructor leaves the companion functions as the only way in.
 */
package com.oblera.nmp.realestate.adinput

import android.net.Uri

import androidx.navigation.NavDirections

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentResult
import com.oblera.nmp.foundation.adinput.payment.model.WebViewPaymentConfig
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams

/**
 * Has no state of its own. The defaults declared here (null images, AdInType.UNKNOWN, adId -1L)
 * are what a caller gets when it leaves those arguments out.
 */
class MarketSegmentSelectorFragmentDirections private constructor() {
  companion object {
    /**
     * selectedImages defaults to null rather than an empty array, so "no images chosen" reaches
     * the graph function as null.
     */
    public fun toRealEstateGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null
    ): NavDirections = RealestateAdinputGraphDirections.toRealEstateGraph(market, userIsVerified,
        selectedImages)

    public fun toRealEstateEditor(params: AdInputEditorParams): NavDirections =
        RealestateAdinputGraphDirections.toRealEstateEditor(params)

    public fun toEditor(params: AdInputEditorParams): NavDirections =
        RealestateAdinputGraphDirections.toEditor(params)

    public fun toPublishChoices(
      adId: Long,
      adType: AdInType,
      adRevision: Long
    ): NavDirections = RealestateAdinputGraphDirections.toPublishChoices(adId, adType, adRevision)

    public fun toBaseProduct(state: AdInputBaseProductState): NavDirections =
        RealestateAdinputGraphDirections.toBaseProduct(state)

    /**
     * pageTitle may be null, and adType falls back to AdInType.UNKNOWN when the caller does not
     * know the ad type.
     */
    public fun toUpsale(
      selectedChoice: CheckoutChoice,
      pageTitle: String?,
      adId: Long,
      adType: AdInType = AdInType.UNKNOWN
    ): NavDirections = RealestateAdinputGraphDirections.toUpsale(selectedChoice, pageTitle, adId,
        adType)

    public fun toPaymentMethods(paymentParams: PaymentParams): NavDirections =
        RealestateAdinputGraphDirections.toPaymentMethods(paymentParams)

    public fun toPaymentProcessing(paymentParams: PaymentParams, paymentMethod: PaymentMethod):
        NavDirections = RealestateAdinputGraphDirections.toPaymentProcessing(paymentParams,
        paymentMethod)

    public fun toPaymentWeb(
      adId: Long,
      orderId: Long,
      config: WebViewPaymentConfig,
      adType: AdInType = AdInType.UNKNOWN
    ): NavDirections = RealestateAdinputGraphDirections.toPaymentWeb(adId, orderId, config, adType)

    /**
     * config and result are both nullable and are forwarded as they are. An adId of -1L is the
     * value used when no ad id is given.
     */
    public fun toVippsPayment(
      config: VippsPaymentConfig?,
      result: VippsPaymentResult?,
      adId: Long = -1L
    ): NavDirections = RealestateAdinputGraphDirections.toVippsPayment(config, result, adId)
  }
}
