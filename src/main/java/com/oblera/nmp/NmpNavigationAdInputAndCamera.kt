package com.oblera.nmp

// The router's handlers for the ad-input and camera screens, moved aside from NmpNavigationModuleKt.kt
// while their screen types stay out of the build (see build/left-out.txt). When they come in, these
// handlers go back into the router with their branches in navigationEventFor.

import com.oblera.nmp.foundation.adinput.entrypoints.FoundationMyAdsGraphDirections
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdInputEditorFragment
import com.oblera.nmp.mobility.adinput.confirmation.MobilityConfirmationFragment
import com.oblera.nmp.mobility.adinput.managead.AdManagementFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentMethodsFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentProcessingFragment
import com.oblera.nmp.mobility.adinput.smidig.guide.GuideFragment
import com.oblera.nmp.realestate.adinput.adeditor.RealEstateAdInputEditorFragment
import com.oblera.nmp.realestate.adinput.confirmation.RealEstateConfirmationFragment
import com.oblera.nmp.realestate.adinput.managead.RealEstateAdManagementFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentMethodsFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentProcessingFragment
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.navigation.CameraScreens
import no.fenrivex.recommerce.adinput.adeditor.RecommerceAdInputEditorFragment
import no.fenrivex.recommerce.adinput.confirmation.RecommerceAdInputConfirmationFragment
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentMethodsFragment
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentProcessingFragment
import com.talvimex.vertical.model.Vertical

fun handleAdInputFoundation(action: AdInputScreensFoundation): NavigationEvent =
    when (action) {
        AdInputScreensFoundation.NewAd -> RootGraphDirections.toFoundationNewAd().asNavigationResult()
        AdInputScreensFoundation.MyAds -> FoundationMyAdsGraphDirections.toFoundationMyAdsGraph().asNavigationResult()
        is AdInputScreensFoundation.AdManagement -> {
            // Only RECOMMERCE, MOBILITY and REALESTATE have an ad management screen. Any other
            // vertical throws IllegalArgumentException instead of navigating.
            when (action.vertical) {
                Vertical.RECOMMERCE -> {
                    no.fenrivex.recommerce.adinput.managead.AdManagementFragment.createDeepLink(
                        action.adId,
                        action.title.orEmpty(),
                        action.imageUrl.orEmpty(),
                    ).asNavigationResult()
                }

                Vertical.MOBILITY -> {
                    AdManagementFragment.createDeepLink(
                        action.adId,
                        action.title.orEmpty(),
                        action.imageUrl.orEmpty(),
                    ).asNavigationResult()
                }

                Vertical.REALESTATE -> {
                    RealEstateAdManagementFragment.createDeepLink(
                        action.adId,
                        action.title.orEmpty(),
                        action.imageUrl.orEmpty(),
                    ).asNavigationResult()
                }

                else -> throw IllegalArgumentException("Ad management not supported for vertical ${action.vertical}")
            }
        }
        is AdInputScreensFoundation.MarketSelector -> {
            // The selected images list is converted to an array, because the generated navigation
            // arguments take arrays rather than lists.
            FoundationCreateAdGraphDirections.toMarketSelector(
                marketGroup = action.marketGroup,
                isUserVerified = action.isUserVerified,
                selectedImages = action.selectedImages.toTypedArray(),
            ).asNavigationResult()
        }
        is AdInputScreensFoundation.MarketSegmentSelector -> {
            FoundationCreateAdGraphDirections.toMarketSegmentSelector(
                market = action.market,
                isUserVerified = action.isUserVerified,
                selectedImages = action.selectedImages.toTypedArray(),
            ).asNavigationResult()
        }
        is AdInputScreensFoundation.Guide -> {
            GuideFragment.createDeeplink(action.guideUrl).asNavigationResult()
        }

        is AdInputScreensFoundation.AdInputConfirmation -> {
            // Real estate confirmation takes no adType. The other two verticals pass it along.
            when (action.vertical) {
                Vertical.RECOMMERCE -> {
                    RecommerceAdInputConfirmationFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                        action.adType,
                    ).asNavigationResult()
                }
                Vertical.MOBILITY -> {
                    MobilityConfirmationFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                        action.adType,
                    ).asNavigationResult()
                }
                Vertical.REALESTATE -> {
                    RealEstateConfirmationFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                    ).asNavigationResult()
                }
                else -> {
                    throw IllegalArgumentException("Ad confirmation not supported for vertical ${action.vertical}")
                }
            }
        }
        is AdInputScreensFoundation.PaymentMethods -> {
            when (action.vertical) {
                Vertical.RECOMMERCE -> {
                    RecommercePaymentMethodsFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                        action.adType,
                    ).asNavigationResult()
                }
                Vertical.MOBILITY -> {
                    MobilityPaymentMethodsFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                        action.adType,
                    ).asNavigationResult()
                }
                Vertical.REALESTATE -> {
                    RealEstatePaymentMethodsFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                        action.adType,
                    ).asNavigationResult()
                }
                else -> throw IllegalArgumentException("Unsupported vertical ${action.vertical}")
            }
        }
        is AdInputScreensFoundation.PaymentProcessing -> {
            when (action.vertical) {
                Vertical.RECOMMERCE -> {
                    RecommercePaymentProcessingFragment.createDeepLink(
                        adId = action.adId,
                        orderId = action.orderId,
                        adType = action.adType,
                        paymentId = action.paymentId ?: 0L,
                        paymentType = action.paymentType,
                        paymentStatus = action.paymentStatus,
                    ).asNavigationResult()
                }
                Vertical.MOBILITY -> {
                    MobilityPaymentProcessingFragment.createDeepLink(
                        adId = action.adId,
                        orderId = action.orderId,
                        adType = action.adType,
                        paymentId = action.paymentId ?: 0L,
                        paymentType = action.paymentType,
                        paymentStatus = action.paymentStatus,
                    ).asNavigationResult()
                }
                Vertical.REALESTATE -> {
                    RealEstatePaymentProcessingFragment.createDeepLink(
                        adId = action.adId,
                        orderId = action.orderId,
                        adType = action.adType,
                        paymentId = action.paymentId ?: 0L,
                        paymentType = action.paymentType,
                        paymentStatus = action.paymentStatus,
                    ).asNavigationResult()
                }
                else -> throw IllegalArgumentException("Unsupported vertical ${action.vertical.name}")
            }
        }
        is AdInputScreensFoundation.AdInputEditor -> {
            when (action.vertical) {
                Vertical.RECOMMERCE -> {
                    RecommerceAdInputEditorFragment.createDeepLink(action.editorParams).asNavigationResult()
                }
                Vertical.MOBILITY -> {
                    MobilityAdInputEditorFragment.createDeepLink(action.editorParams).asNavigationResult()
                }
                Vertical.REALESTATE -> {
                    RealEstateAdInputEditorFragment.createDeepLink(action.editorParams).asNavigationResult()
                }
                else -> throw IllegalArgumentException("Ad editing not supported for vertical ${action.vertical}")
            }
        }
    }

private fun handleCamera(action: CameraScreens): NavigationEvent =
    when (action) {
        is CameraScreens.Camera -> {
            CameraFragment.createDeeplink(action.cameraMode).asNavigationResult()
        }
    }
