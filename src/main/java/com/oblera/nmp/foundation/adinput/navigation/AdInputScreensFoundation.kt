/*
 * Defines the closed set of navigation destinations for the ad input flow, each carrying the
 * arguments its screen needs. Screens needing no input are singleton data objects, and the others
 * are data classes whose fields act as navigation arguments. Because the interface is sealed, a
 * `when` over a destination can be exhaustive without an else branch.
 */
package com.oblera.nmp.foundation.adinput.navigation

import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.talvimex.vertical.model.Vertical

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.NavigationDestination

sealed interface AdInputScreensFoundation : NavigationDestination {

    @StabilityInferred(parameters = 1)
    data object MyAds : AdInputScreensFoundation

    @StabilityInferred(parameters = 1)
    data object NewAd : AdInputScreensFoundation

    /**
     * Only adId and vertical must be supplied; title and imageUrl default to null.
     */
    @StabilityInferred(parameters = 1)
    data class AdManagement(
        val adId: Long,
        val title: String? = null,
        val imageUrl: String? = null,
        val vertical: Vertical,
    ) :
        AdInputScreensFoundation

    /**
     * orderId is the only var among these destinations, so it can be changed after construction,
     * and since it takes part in the data class equality and hash, changing it also changes both.
     */
    @StabilityInferred(parameters = 0)
    data class AdInputConfirmation(
        val adId: Long,
        var orderId: Long = 0, // In case you pass nothing to orderId, it will use 0.
        val adType: AdInType,
        val vertical: Vertical,
    ) :
        AdInputScreensFoundation

    /**
     * Takes a whole market group; selectedImages defaults to an empty list when no images are
     * passed on.
     */
    @StabilityInferred(parameters = 0)
    data class MarketSelector(
        val isUserVerified: Boolean,
        val marketGroup: AdInputMarketGroup,
        val selectedImages: List<Uri> = emptyList(),
    ) :
        AdInputScreensFoundation

    /**
     * Takes a single market rather than a group, with the same empty default for images.
     */
    @StabilityInferred(parameters = 0)
    data class MarketSegmentSelector(
        val isUserVerified: Boolean,
        val market: AdInputMarket,
        val selectedImages: List<Uri> = emptyList(),
    ) :
        AdInputScreensFoundation

    @StabilityInferred(parameters = 1)
    data class Guide(val guideUrl: String) : AdInputScreensFoundation

    @StabilityInferred(parameters = 0)
    data class AdInputEditor(
        val editorParams: AdInputEditorParams,
        val vertical: Vertical,
    ) :
        AdInputScreensFoundation

    /**
     * Unlike AdInputConfirmation, orderId has no default here and must be given.
     */
    @StabilityInferred(parameters = 1)
    data class PaymentMethods(
        val adId: Long,
        val orderId: Long,
        val adType: AdInType,
        val vertical: Vertical,
    ) :
        AdInputScreensFoundation

    /**
     * paymentId is nullable but has no default, so callers must pass null explicitly when there is
     * no payment id.
     */
    @StabilityInferred(parameters = 1)
    data class PaymentProcessing(
        val adId: Long,
        val orderId: Long,
        val paymentId: Long?,
        val adType: AdInType,

        val vertical: Vertical,
        val paymentType: PaymentType,
        val paymentStatus: PaymentStatus,
    ): AdInputScreensFoundation
}
