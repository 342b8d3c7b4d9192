package com.oblera.nmp.foundation.adinput.entrypoints.navigation

import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs

/**
 * The screens of the ad input flow that AdInputNavigatorImpl moves between: from the market segment to the editor
 * (through the vehicle lookup, the AI camera or the photos), then shipping or the mobility consent, the publish
 * choices and products, payment, and the confirmation; the New ad tab and an ad's management page around them.
 */
sealed interface AdInputScreens : NavigationDestination {
    class NewAds : AdInputScreens

    data class AdInputVehicleLookup(val adInType: AdInType) : AdInputScreens

    data class VehicleSalesOptionsSelector(
        val adType: AdInType,
        val editorValues: Map<String, Any>?,
        val vehicleSummary: String?,
        val licensePlate: String?,
    ) : AdInputScreens

    data class RecommerceCamera(val adInType: AdInType, val adId: Long) : AdInputScreens

    data class RecommerceAddPhotos(val adId: Long, val adType: AdInType) : AdInputScreens

    data class AdInputEditor(val editorParams: AdInputEditorParams) : AdInputScreens

    data class Shipping(val shippingArgs: ShippingArgs) : AdInputScreens

    data class Smidig(val smidigArgs: SmidigArgs) : AdInputScreens

    data class PublishChoices(val adId: Long, val adType: AdInType, val adRevision: Long) : AdInputScreens

    data class AdInputPublishProducts(
        val adInType: AdInType,
        val orderId: Long,
        val adRevision: Long,
        val result: AdInputChoicesResult,
    ) : AdInputScreens

    data class AdInputUpsaleProduct(
        val adInType: AdInType,
        val result: AdInputChoicesResult,
        val selectedChoice: CheckoutChoice,
        val title: String? = null,
    ) : AdInputScreens

    data class PaymentMethods(val adId: Long, val orderId: Long, val adType: AdInType) : AdInputScreens

    data class PaymentProcessing(
        val orderId: Long,
        val paymentId: Long,
        val intentId: String?,
        val adType: AdInType,
        val paymentType: PaymentType,
        val locationStatus: PaymentStatus,
    ) : AdInputScreens

    data class AdInputConfirmation(val adId: Long, val orderId: Long, val adType: AdInType) : AdInputScreens

    data class AdManagement(val adId: Long, val adType: AdInType? = null) : AdInputScreens
}
