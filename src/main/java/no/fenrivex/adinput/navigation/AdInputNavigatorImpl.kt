/*
 * Routes the user between ad-insertion screens: each callback receives what a finished screen
 * produced and picks the next screen, pushing it, replacing the top one, or rebuilding the whole
 * new-ad tab history. A new ad passes from market segment selection, through vehicle lookup or the
 * recommerce camera, to the editor. After the editor come shipping, Smidig or eID verification,
 * then publish choices, products, payment and confirmation. The class keeps no state of its own;
 * the eID paths park their continuation in EidResultHandler before opening the verification
 * screen. Only the tracker is injected, and every navigation call takes the caller's context.
 */
package no.fenrivex.adinput.navigation

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf

import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.navigation.navController
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import com.oblera.nmp.mobility.adinput.eid.MobilityEidVerificationScreens
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupResults

import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.isMotorAdType
import no.fenrivex.android.domain.isRecommerceAdType
import no.fenrivex.android.domain.isUnknown
import no.fenrivex.android.domain.supportsLicencePlateLookup
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.CameraMode
import no.fenrivex.camera.navigation.CameraScreens
import no.fenrivex.recommerce.adinput.eid.navigation.RecommerceEiDVerificationScreens
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdInputNavigator
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator

/**
 * One object serves all six navigator interfaces, so each module's screens hand control back here;
 * apart from the eID listener, nothing is carried between calls, and each step is decided from its
 * arguments alone.
 */
@StabilityInferred(parameters = 0)
class AdInputNavigatorImpl(private val pulseTrackerHelper: PulseTrackerHelper) :
    AdInputNavigator,
    MobilityAdInputNavigator,
    RecommerceAdInputNavigator,
    RecommerceCameraNavigator,
    MarketSegmentSelectorNavigator,
    AdInputEditorNavigator {
    /**
     * Entry point for a new ad once its market segment is known; also reused by
     * onConfirmationCompleted to start another ad of the same type.
     */
    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?
    ) {
        // Tracking is switched out of edit mode because every path from here creates a new ad.
        AdInputTracking.setEditMode(false)
        // The checks run in order, so a type that supports licence plate lookup goes to the lookup
        // screen even if a later branch would also match. Only the exact RECOMMERCE type reaches
        // the camera path, and anything else goes straight to the editor.
        if (supportsLicencePlateLookup(adInType)) {
            context.getNavigator().set(context, AdInputScreens.AdInputVehicleLookup(adInType))
        } else if (adInType == AdInType.RECOMMERCE) {
            navigateViaRecommerceAiCamera(context, adInType, initAdValues, selectedImages)
        } else {
            // An unknown type is reported as a critical exception but not stopped; the user still
            // reaches the editor with that type.
            if (adInType.isUnknown) {
                AssertUtils.sendCriticalException(
                    IllegalArgumentException("Accessing ad insertion form with unknown ad type. Market title: $informationTitle")
                )
            }
            // -1 is the ad id used on every new-ad path here, whereas onRecommerceCameraCompleted
            // passes on the id it receives; selected image URIs are turned into strings for the
            // editor params.
            val editorParams = AdInputEditorParams(-1, adInType).apply {
                defaultValues = initAdValues as Map<String, Any>
                imageUris = selectedImages?.map { it.toString() }?.toCollection(ArrayList())
            }
            navigateToEditor(context, editorParams)
        }
    }

    /**
     * Picks the step after the editor; the shipping redirect is checked before the ad type, so a
     * motor ad carrying RedirectIdentifier.SHIPPING still goes to shipping, not to the mobility
     * path.
     */
    override fun onEditorCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        editMode: Boolean,
        redirectId: RedirectIdentifier?,
        redirectPath: String,
        isPublished: Boolean
    ) {
        if (redirectId == RedirectIdentifier.SHIPPING) {
            val shippingArgs = ShippingArgs(
                adId = adId,
                adType = adType,
                adRevision = adRevision,
                editMode = editMode
            )
            // eID verification comes before shipping only when the feature flag is on and the ad
            // is a recommerce type; on success shipping replaces the top screen, and on failure
            // the navigator goes back one step.
            if (Feature.ITEM_CREATION_E_ID_ENABLED.isSupported() && adType.isRecommerceAdType()) {
                launchRecommerceEIDFlow(
                    context = context,
                    adId = adId,
                    onSuccess = {
                        context.getNavigator().replaceTop(context, AdInputScreens.Shipping(shippingArgs))
                    },
                    onFailure = { context.getNavigator().goBack(context) }
                )
            } else {
                context.getNavigator().set(context, AdInputScreens.Shipping(shippingArgs))
            }
        } else if (adType.isMotorAdType()) {
            onMobilityAdEditorCompleted(context, adId, adRevision, adType, redirectId, redirectPath)
        } else {
            // Non-motor ads without a shipping redirect go straight to publish choices, pushed
            // onto the stack.
            context.getNavigator().set(context, AdInputScreens.PublishChoices(adId, adType, adRevision))
        }
    }

    /**
     * Three outcomes. With products and no choice, the products screen replaces publish choices.
     * With a choice, the upsale screen is pushed whether or not there are products. With no
     * products and no choice, nothing is navigated.
     */
    override fun onPublishChoicesCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice?
    ) {
        if (result.hasProducts && selectedChoice == null) {
            context.getNavigator().replaceTop(
                context = context,
                screen = AdInputScreens.AdInputPublishProducts(
                    adInType = adType,
                    orderId = adId,
                    adRevision = adRevision,
                    result = result
                )
            )
        } else if (selectedChoice != null) {
            context.getNavigator().set(
                context = context,
                screen = AdInputScreens.AdInputUpsaleProduct(
                    adInType = adType,
                    result = result,
                    selectedChoice = selectedChoice
                )
            )
        }
    }

    /**
     * The payment upsale step is tracked before navigation; both the ad id and the order id are
     * passed on to the payment methods screen.
     */
    override fun onOrderReadyForPayment(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        pulseTrackerHelper.track(AdInputTracking.trackGoToPaymentUpsale(adId, adType))
        context.getNavigator().set(
            context = context,
            screen = AdInputScreens.PaymentMethods(adId, orderId, adType)
        )
    }

    /**
     * Completing an order rebuilds the new-ad tab as new ads followed by confirmation, so going
     * back from confirmation lands on the new-ad start rather than the order screens.
     */
    override fun onOrderCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        pulseTrackerHelper.track(AdInputTracking.trackClickPublishAd(adId, adType))
        context.getNavigator().setHistory(
            context = context,
            tab = TabKey.NEWAD,
            history = listOf(
                AdInputScreens.NewAds(),
                AdInputScreens.AdInputConfirmation(adId, orderId, adType)
            )
        )
    }

    /**
     * Payment starts in PaymentStatus.NOT_STARTED with no intent id yet.
     */
    override fun onPaymentMethodsCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        orderId: Long,
        paymentType: PaymentType
    ) {
        context.getNavigator().set(
            context = context,
            screen = AdInputScreens.PaymentProcessing(
                orderId = adId,
                paymentId = orderId,
                intentId = null,
                adType = adType,
                paymentType = paymentType,
                locationStatus = PaymentStatus.NOT_STARTED
            )
        )
    }

    /**
     * The caller decides whether the upsale screen replaces the current top or is pushed; the
     * optional title is passed only on this path, since onPublishChoicesCompleted builds the same
     * screen without it.
     */
    override fun onManageProductsCompleted(
        context: Context,
        replaceScreen: Boolean,
        adType: AdInType,
        title: String?,
        result: AdInputChoicesResult,
        selectedChoice: CheckoutChoice
    ) {
        val screen = AdInputScreens.AdInputUpsaleProduct(
            adInType = adType,
            result = result,
            selectedChoice = selectedChoice,
            title = title
        )
        if (replaceScreen) {
            context.getNavigator().replaceTop(context, screen)
        } else {
            context.getNavigator().set(context, screen)
        }
    }

    /**
     * Builds the same two-screen history as onOrderCompleted, but without a tracking event.
     */
    override fun onPaymentCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long) {
        context.getNavigator().setHistory(
            context = context,
            tab = TabKey.NEWAD,
            history = listOf(
                AdInputScreens.NewAds(),
                AdInputScreens.AdInputConfirmation(adId, orderId, adType)
            )
        )
    }

    /**
     * The web payment return ends exactly like a regular payment.
     */
    override fun onPaymentWebCompleted(context: Context, adId: Long, adType: AdInType, orderId: Long) =
        onPaymentCompleted(context, adId, adType, orderId)

    // The payment app's return carries no ad type, so the history ends at the user's ads, as the payment
    // redirect's does for an ad of unknown type.
    override fun onVippsPaymentCompleted(context: Context, adId: Long, orderId: Long) {
        context.getNavigator().setHistory(
            context = context,
            tab = TabKey.NEWAD,
            history = listOf(AdInputScreensFoundation.NewAd, AdInputScreensFoundation.MyAds)
        )
    }

    /**
     * A new ad can only be started again when the type is known; with a null type, or createNew
     * false, the tab is reset to new ads followed by management of the given ad, and the type is
     * passed on as it is, null included.
     */
    override fun onConfirmationCompleted(context: Context, adId: Long, adType: AdInType?, createNew: Boolean) {
        if (createNew && adType != null) {
            // Restarts at the segment-selector step with an empty value map and no market title.
            onMarketSegmentSelectorCompleted(context, adType, mutableMapOf(), null)
        } else {
            context.getNavigator().setHistory(
                context = context,
                tab = TabKey.NEWAD,
                history = listOf(
                    AdInputScreens.NewAds(),
                    AdInputScreens.AdManagement(adId, adType)
                )
            )
        }
    }

    // The editor's images widget: the camera's photos come back to the editor (AdInputEditorFragment), which uploads them.
    override fun onStartCamera(context: Context, adId: Long, adType: AdInType) {
        // The camera opens in multiple-photo mode; the ad id and type are not passed on to it.
        context.getNavigator().set(context, CameraScreens.Camera(CameraMode(multiplePhotos = true)))
    }

    /**
     * Image sorting uses the navigation controller and a resource action instead of the screen
     * navigator, passing the items in a bundle under the "imageItems" key.
     */
    override fun onStartImageSorting(context: Context, items: Array<ImageItem>) {
        context.navController().navigate(R.id.toImageSorting, bundleOf("imageItems" to items))
    }

    /**
     * Every editor entry goes through here, so the editor always sits on top of the new-ads screen
     * in the NEWAD tab, whatever screens led to it.
     */
    private fun navigateToEditor(context: Context, params: AdInputEditorParams) {
        context.getNavigator().setHistory(
            context = context,
            tab = TabKey.NEWAD,
            history = listOf(
                AdInputScreens.NewAds(),
                AdInputScreens.AdInputEditor(params)
            )
        )
    }

    /**
     * When RECOMMERCE_CAMERA_ADIN_FLOW_OFF reports supported, the camera is skipped and the editor
     * opens with the given values and images; otherwise the camera screen is pushed with ad id -1,
     * and the images are not handed to it.
     */
    private fun navigateViaRecommerceAiCamera(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        selectedImages: List<Uri>? = null
    ) {
        if (Feature.RECOMMERCE_CAMERA_ADIN_FLOW_OFF.isSupported()) {
            val editorParams = AdInputEditorParams(-1, adInType).apply {
                defaultValues = initAdValues as Map<String, Any>
                imageUris = selectedImages?.map { it.toString() }?.toCollection(ArrayList())
            }
            navigateToEditor(context, editorParams)
        } else {
            context.getNavigator()
                .set(context, AdInputScreens.RecommerceCamera(adInType, -1))
        }
    }

    /**
     * The sales options selector appears only if all three hold: skipping was not requested, the
     * type is CAR_USED, and the updated external flow is enabled. For example, a CAR_USED lookup
     * with skipSalesOptions true goes straight to the editor.
     */
    override fun onVehicleLookupCompleted(
        context: Context,
        adType: AdInType,
        results: AdInputVehicleLookupResults,
        skipSalesOptions: Boolean
    ) {
        if (!skipSalesOptions &&
            adType == AdInType.CAR_USED &&
            Feature.MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW.isSupported()
        ) {
            context.getNavigator().set(
                context = context,
                screen = AdInputScreens.VehicleSalesOptionsSelector(
                    adType = adType,
                    editorValues = results.editorValues,
                    vehicleSummary = results.vehicleSummary,
                    licensePlate = results.licensePlate
                )
            )
        } else {
            // The editor is prefilled only from the lookup's editor values; the vehicle summary
            // and licence plate are used only by the selector branch.
            val editorParams = AdInputEditorParams(-1, adType).apply {
                defaultValues = results.editorValues as MutableMap<String, Any>?
            }
            navigateToEditor(context, editorParams)
        }
    }

    /**
     * After the sales options are chosen, the editor opens prefilled with the values the selector
     * returns.
     */
    override fun onVehicleSalesOptionsSelectorCompleted(
        context: Context,
        adType: AdInType,
        editorValues: Map<String, Any>?
    ) {
        val editorParams = AdInputEditorParams(-1, adType).apply {
            defaultValues = editorValues as MutableMap<String, Any>?
        }
        navigateToEditor(context, editorParams)
    }

    /**
     * Smidig's screen is replaced by publish choices, whereas shipping below pushes publish
     * choices on top of itself.
     */
    override fun onSmidigCompleted(context: Context, adId: Long, adRevision: Long, adType: AdInType) {
        context.getNavigator().replaceTop(
            context = context,
            screen = AdInputScreens.PublishChoices(adId, adType, adRevision)
        )
    }

    override fun onShippingCompleted(context: Context, adId: Long, adRevision: Long, adType: AdInType) {
        context.getNavigator().set(
            context = context,
            screen = AdInputScreens.PublishChoices(adId, adType, adRevision)
        )
    }

    /**
     * Unlike the new-ad paths, the editor here gets the camera's ad id. hideInitialViolations is
     * stored as the recommerce item-creation marker, and defaultValues may be null.
     */
    override fun onRecommerceCameraCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        photos: List<Uri>?,
        hideInitialViolations: Boolean,
        defaultValues: Map<String, Any>?
    ) {
        val editorParams = AdInputEditorParams(adId, adType).apply {
            imageUris = photos?.map { it.toString() }?.toCollection(ArrayList())
            didComeFromRecommerceItemCreationFlow = hideInitialViolations
            this.defaultValues = defaultValues
        }
        navigateToEditor(context, editorParams)
    }

    override fun goToPhotoUpload(
        context: Context,
        adId: Long,
        adType: AdInType
    ) {
        context.getNavigator().set(context, AdInputScreens.RecommerceAddPhotos(adId, adType))
    }

    /**
     * The listener is registered before the verification screen is pushed, so a result reported by
     * that screen reaches this call's callbacks.
     */
    private fun launchRecommerceEIDFlow(
        context: Context,
        adId: Long,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        EidResultHandler.setEidResultListener { isSuccess ->
            if (isSuccess) {
                onSuccess()
            } else {
                onFailure()
            }
        }
        context.getNavigator().set(context, RecommerceEiDVerificationScreens.OpenEiDVerification(adId))
    }

    /**
     * Same pattern as the recommerce flow, but the mobility verification screen takes no ad id.
     */
    private fun launchMobilityEIDFlow(
        context: Context,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        EidResultHandler.setEidResultListener { isSuccess ->
            if (isSuccess) {
                onSuccess()
            } else {
                onFailure()
            }
        }
        context.getNavigator().set(context, MobilityEidVerificationScreens.OpenEidVerification)
    }

    /**
     * Four paths from two switches. With eID verification on, verification runs first and, on
     * success, Smidig or publish choices replaces the top screen; failure goes back one step. With
     * it off, Smidig or publish choices is pushed directly. Smidig is chosen only for
     * RedirectIdentifier.SMIDIG, with the redirect path in its args.
     */
    private fun onMobilityAdEditorCompleted(
        context: Context,
        adId: Long,
        adRevision: Long,
        adType: AdInType,
        redirectId: RedirectIdentifier?,
        redirectPath: String
    ) {
        if (Feature.ITEM_CREATION_MOBILITY_E_ID_VERIFICATION.isSupported()) {
            if (redirectId == RedirectIdentifier.SMIDIG) {
                launchMobilityEIDFlow(
                    context = context,
                    onSuccess = {
                        context.getNavigator().replaceTop(
                            context = context,
                            screen = AdInputScreens.Smidig(
                                SmidigArgs(adId, adType, adRevision, redirectPath)
                            )
                        )
                    },
                    onFailure = { context.getNavigator().goBack(context) }
                )
            } else {
                launchMobilityEIDFlow(
                    context = context,
                    onSuccess = {
                        context.getNavigator().replaceTop(
                            context = context,
                            screen = AdInputScreens.PublishChoices(adId, adType, adRevision)
                        )
                    },
                    onFailure = { context.getNavigator().goBack(context) }
                )
            }
        } else {
            if (redirectId == RedirectIdentifier.SMIDIG) {
                context.getNavigator().set(
                    context = context,
                    screen = AdInputScreens.Smidig(
                        SmidigArgs(adId, adType, adRevision, redirectPath)
                    )
                )
            } else {
                context.getNavigator().set(
                    context = context,
                    screen = AdInputScreens.PublishChoices(adId, adType, adRevision)
                )
            }
        }
    }
}
