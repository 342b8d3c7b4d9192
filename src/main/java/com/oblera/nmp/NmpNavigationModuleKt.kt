/*
 * Turns screen descriptions from the app's feature modules into navigation events. Each event is
 * either a deep link Uri wrapped as NavigationEvent.Deeplink or a NavDirections action wrapped as
 * NavigationEvent.Direction. navigationEventFor is the entry point: it matches the destination's
 * type and hands it to one handler per family of screens, and some handlers reuse others, as when
 * the ad input steps are rebuilt as foundation screens for handleAdInputFoundation. Search lists
 * from three families share routeSearchDirection, which picks each vertical's search by the key's
 * index and reads the job feature flags. The Koin module gives the navigator a way to find the
 * current activity's NavController, and the safeNavigate extensions turn navigate's
 * IllegalArgumentException into a Left.
 */
package com.oblera.nmp

import com.oblera.nmp.growth.navigation.GrowthScreens
import com.oblera.nmp.growth.rewardscenter.RewardsCenterFragment
import com.oblera.nmp.growth.rewardscenter.challengedetails.ChallengeDetailsFragment
import com.oblera.nmp.growth.rewardscenter.rewardsoverview.RewardsOverviewFragment
import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.oblera.nmp.marketmodels.MarketType
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import obvolia.listing.presentation.ListingFragment

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragmentDirections
import com.oblera.nmp.foundation.adinput.entrypoints.FoundationMyAdsGraphDirections
import com.oblera.nmp.foundation.adinput.entrypoints.myads.view.MyAdsFragment
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.entrypoints.toVertical
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdInputEditorFragment
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.VehicleLookupFragment
import com.oblera.nmp.mobility.adinput.marketsegmentselector.MobilityMarketSegmentSelectorFragmentArgs
import com.oblera.nmp.mobility.adinput.confirmation.MobilityConfirmationFragment
import com.oblera.nmp.mobility.adinput.managead.AdManagementFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentMethodsFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentProcessingFragment
import com.oblera.nmp.mobility.adinput.smidig.guide.GuideFragment
import com.oblera.nmp.realestate.adinput.RealestateAdinputGraphDirections
import com.oblera.nmp.realestate.adinput.adeditor.RealEstateAdInputEditorFragment
import com.oblera.nmp.realestate.adinput.confirmation.RealEstateConfirmationFragment
import com.oblera.nmp.realestate.adinput.managead.RealEstateAdManagementFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentMethodsFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentProcessingFragment
import no.fenrivex.recommerce.adinput.adeditor.RecommerceAdInputEditorFragment
import no.fenrivex.recommerce.adinput.confirmation.RecommerceAdInputConfirmationFragment
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentMethodsFragment
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentProcessingFragment
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import com.oblera.nmp.job.itempage.JobItemPageFragment
import com.oblera.nmp.job.search.featureflags.JobFeatureFlags
import com.oblera.nmp.job.search.legal.JobSearchLegalFragment
import com.oblera.nmp.job.search.navigation.JobSearchScreens
import com.oblera.nmp.job.search.smartsearch.JobSmartSearchFragment
import com.oblera.nmp.kyc.KnowYourCustomerGraphDirections
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.kyc.BankVerificationFragmentDirections
import com.oblera.nmp.kyc.KycEidVerifyFragmentDirections
import com.oblera.nmp.kyc.KycStepOneFragmentDirections
import com.oblera.nmp.kyc.ui.stepone.KycStepOneFragment
import com.oblera.nmp.mobility.adinput.eid.MobilityEidVerificationScreens
import com.oblera.nmp.mobility.itempage.navigation.MobilityItemPageScreens
import com.oblera.nmp.mobility.itempage.preview.presentation.MobilityItemPagePreviewFragment
import com.oblera.nmp.mobility.landingpage.ui.MobilityLandingPageFragment
import com.oblera.nmp.mobility.search.legal.MobilitySearchLegalFragment
import com.oblera.nmp.mobility.search.navigation.MobilitySearchScreens
import com.oblera.nmp.realestate.itempage.RealestateItemPageScreens
import com.oblera.nmp.profile.publicprofile.UserPublicProfileFragment
import com.oblera.nmp.realestate.search.legal.RealEstateSearchLegalFragment
import com.oblera.nmp.realestate.search.navigation.RealEstateSearchScreens
import com.oblera.nmp.recommerce.search.RecommerceSearchGraphDirections
import com.oblera.nmp.recommerce.search.legal.RecommerceSearchLegalFragment
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchFragmentDirections
import com.oblera.nmp.savedsearches.SavedSearchesFragment
import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.navigation.PickBuyerScreens
import com.talvimex.feedback.ui.feedbackinput.navigation.TrustScreens
import com.talvimex.job.apply.ui.JobApplyFragment
import com.talvimex.vertical.model.Vertical

import no.fenrivex.about.ThirdPartyLibrariesFragment
import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.applicationhistory.ApplicationHistoryFragment
import no.fenrivex.android.candidateprofile.jobcompass.aspirations.JobCompassAspirationsFragment
import no.fenrivex.android.candidateprofile.jobcompass.education.JobCompassEducationFragment
import no.fenrivex.android.candidateprofile.jobcompass.employment.JobCompassEmploymentFragment
import no.fenrivex.android.candidateprofile.jobcompass.landing.JobCompassLandingFragment
import no.fenrivex.android.candidateprofile.jobcompass.location.JobCompassLocationFragment
import no.fenrivex.android.candidateprofile.jobcompass.openness.JobCompassOpennessFragment
import no.fenrivex.android.candidateprofile.jobcompass.preferences.JobCompassPreferencesFragment
import no.fenrivex.android.candidateprofile.jobcompass.results.JobCompassResultsFragment
import no.fenrivex.android.candidateprofile.jobcompass.skills.JobCompassSkillsFragment
import no.fenrivex.android.candidateprofile.jobprofile.JobProfileFragment
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsFragment
import no.fenrivex.android.candidateprofile.jobprofile.salary.JobProfileSalaryFragment
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontFragmentDirections
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.onboarding.education.EducationFragment
import no.fenrivex.android.candidateprofile.onboarding.employment.EmploymentFragment
import no.fenrivex.android.candidateprofile.onboarding.location.LocationFragment
import no.fenrivex.android.candidateprofile.onboarding.location.LocationFragmentDirections
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleFragment
import no.fenrivex.android.candidateprofile.onboarding.worksituation.WorkSituationFragment
import no.fenrivex.android.candidateprofile.salary.employment.SalaryEmploymentFragmentDirections
import no.fenrivex.android.candidateprofile.salary.jobprofilecheck.SalaryJobProfileCheckFragment
import no.fenrivex.android.candidateprofile.salary.jobtype.JobTypeFragment
import no.fenrivex.android.candidateprofile.salary.result.SalaryResultFragment
import no.fenrivex.android.favorites.FavoritesFragment
import no.fenrivex.android.favorites.favoritesold.FavoriteSoldFragment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.domain.isMotorAdType
import no.fenrivex.android.domain.isRecommerceAdType
import no.fenrivex.android.domain.isUnknown
import no.fenrivex.android.navigation.createPrivacyDeeplink
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.ui.globalsearch.SearchKeyWrapper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.toast
import no.fenrivex.bap.RecommerceObjectPagePreviewFragment
import no.fenrivex.bap.navigation.RecommercePageScreens
import no.fenrivex.bapcollections.navigation.BapCollectionsScreens
import no.fenrivex.bapexplore.navigation.ExploreBapScreens
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.navigation.CameraScreens
import no.fenrivex.fashion.container.fashion.FashionFragment
import no.fenrivex.fashion.navigation.base.BapFashionScreens
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.messaging.MessagingGraphDirections
import no.fenrivex.messaging.ui.ConversationFragmentDirections
import no.fenrivex.messaging.ui.MessagingContainerFragmentDirections
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.mypage.MyPageFragmentDirections
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.notificationcenter.NotificationCenterGraphDirections
import no.fenrivex.notificationcenter.NotificationCenterScreens
import no.fenrivex.recommerce.adinput.eid.navigation.EiDVerificationScreens
import no.fenrivex.recommerce.adinput.eid.navigation.RecommerceEiDVerificationScreens
import no.fenrivex.recommerce.camera.ui.RecommerceCameraFragment
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductState
import no.fenrivex.recommerce.landingpage.LandingPageFragmentDirections
import no.fenrivex.recommerce.navigation.RecommerceItemCreationScreens
import no.fenrivex.recommerce.adinput.statistics.navigation.StatisticsScreens
import no.fenrivex.recommerce.adinput.statistics.buyextravisibility.BuyExtraVisibilityFragment
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.StatisticsDetailsFragment
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.stories.model.StoriesNotification
import no.fenrivex.stories.model.StoriesSavedSearch
import no.fenrivex.stories.model.Story
import no.fenrivex.stories.navigation.StoryScreens
import no.fenrivex.suggestions.navigation.BapLongPressedScreens
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferFragment
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerBidDetailsFragment
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsFragment
import no.fenrivex.transactiontorget.makeoffer.MakeOfferFragment
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.transactionoverview.presentation.ShipItTransactionsFragment
import no.ralrizo.search.Index

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * All three definitions are single, so Koin builds each one on first request and hands that same
 * instance to every later get() in this container.
 */
val nmpNavigationModule =
    module {
        // The navigator gets a function instead of a NavController. Each call takes a Context and
        // looks the host fragment up again, so it uses the controller of whatever activity that
        // Context leads to at that moment. Koin resolves both get() calls by the types of
        // NmpNavigator's parameters, from the definitions in scope.
        single<Navigator> { NmpNavigator({ getNavHost(it).navController }, get(), get()) }
        // What the navigator reads: the job search switches (off) and whether master/details stand side by side.
        single { JobFeatureFlags() }
        // androidContext() returns the Context registered when Koin was started, so the manager is
        // built with that context and not with any activity.
        single { MasterDetailsManager(androidContext()) }
    }

/**
 * Each KYC step maps to exactly one event. Several steps use actions declared on the fragment they
 * start from (step one to eID, eID to step two, bank verification to the report). NavController
 * looks an action id up from the current destination and its parent graphs, so these steps succeed
 * only while that fragment or its graph is current. Anywhere else navigate throws
 * IllegalArgumentException, which safeNavigate turns into a Left. KycSuccess parses the link
 * string the action carries into a Uri and follows it as a deep link.
 */
private fun handleKyc(action: KycScreens): NavigationEvent =
    when (action) {
        is KycScreens.KycStepOne -> KycStepOneFragment.createDeeplink(action.nextDestinationDeepLink).asNavigationResult()
        is KycScreens.KycEidVerify -> KycStepOneFragmentDirections.toEidVerify().asNavigationResult()
        is KycScreens.KycStepTwo -> KycEidVerifyFragmentDirections.toKycStepTwo().asNavigationResult()
        is KycScreens.BankVerify -> KnowYourCustomerGraphDirections.toBankVerify().asNavigationResult()
        is KycScreens.KycReport -> BankVerificationFragmentDirections.toKycReport().asNavigationResult()
        is KycScreens.KycCancellation -> KnowYourCustomerGraphDirections.kycCancel().asNavigationResult()
        is KycScreens.KycSuccess -> Uri.parse(action.nextDestinationDeepLink).asNavigationResult()
        is KycScreens.KycManualBankAccountInput -> when (action.origin) {
            // The manual bank account input has an action on each screen that can open it, and the
            // origin picks the action reachable from where the user is. This when has no else, so
            // it covers every Origin value, and a new value stops compilation until a branch is
            // added.
            KycScreens.Origin.KYC_STEP_ONE -> {
                KycStepOneFragmentDirections.toManualBankAccountInput().asNavigationResult()
            }
            KycScreens.Origin.KYC_EID_VERIFY -> {
                KycEidVerifyFragmentDirections.toManualBankAccountInput().asNavigationResult()
            }
        }
    }

/**
 * Routes the vertical-neutral ad input screens. Each screen that carries a vertical picks that
 * vertical's fragment and throws IllegalArgumentException for any vertical other than recommerce,
 * mobility and real estate, so callers must pass one of those three. navigationEventFor also
 * rebuilds its AdInputScreens steps as these screens and sends them here, so a change here affects
 * both entry points.
 */
fun handleAdInputFoundation(action: AdInputScreensFoundation): NavigationEvent =
    when (action) {
        // NewAd and MyAds are objects matched by equality, without is, since they carry no data to
        // read.
        AdInputScreensFoundation.NewAd -> RootGraphDirections.toFoundationNewAd().asNavigationResult()
        AdInputScreensFoundation.MyAds -> FoundationMyAdsGraphDirections.toFoundationMyAdsGraph().asNavigationResult()
        is AdInputScreensFoundation.AdManagement -> {
            // Each vertical's management deep link gets the ad id plus the optional title and
            // image; a null title or image is sent as an empty string, so the link never holds
            // null.
            when (action.vertical) {
                Vertical.RECOMMERCE -> {
                    // Written with its full package because the mobility AdManagementFragment with
                    // the same simple name is imported. Without the prefix, recommerce ads would
                    // open the mobility screen.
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
            // The selected images keep their order and are passed as an array, which is the type
            // Safe Args generates for array arguments.
            FoundationCreateAdGraphDirections.toMarketSelector(
                marketGroup = action.marketGroup,
                isUserVerified = action.isUserVerified,
                selectedImages = action.selectedImages.toTypedArray(),
            ).asNavigationResult()
        }
        // A vehicle market's segments are picked in the vehicle ad input's own selector (mobility_adinput_graph), as the
        // create-ad graph's toMobilityMarketSegmentSelector gives it the market.
        is AdInputScreensFoundation.MarketSegmentSelector -> if (action.market.marketType in MarketType.mobilityMarketTypes) {
            // The action is assembled by hand, and its Bundle comes from the mobility selector's
            // own generated Args class through toBundle. That way the keys and types are the ones
            // that Args class reads back. The mobility check runs first, so a market type listed
            // both as mobility and as real estate lands here.
            object : NavDirections {
                override val actionId = R.id.toMobilityMarketSegmentSelector
                override val arguments = MobilityMarketSegmentSelectorFragmentArgs(
                    action.market, action.isUserVerified, action.selectedImages.toTypedArray(),
                ).toBundle()
            }.asNavigationResult()
        } else if (action.market.marketType in MarketType.realestateMarketTypes) {
            // A real-estate market's ad types are picked in the real-estate ad input's own selector.
            FoundationCreateAdGraphDirections.toRealEstateGraph(
                market = action.market,
                userIsVerified = action.isUserVerified,
                selectedImages = action.selectedImages.toTypedArray(),
            ).asNavigationResult()
        } else {
            // Every market type in neither the mobility list nor the real-estate list lands on the
            // generic segment selector, using the same three arguments under the create-ad graph's
            // own action.
            FoundationCreateAdGraphDirections.toMarketSegmentSelector(
                market = action.market,
                isUserVerified = action.isUserVerified,
                selectedImages = action.selectedImages.toTypedArray(),
            ).asNavigationResult()
        }
        is AdInputScreensFoundation.Guide -> {
            // The guide page is a deep link built from the action's guide URL, so it does not
            // depend on the current destination's actions.
            GuideFragment.createDeeplink(action.guideUrl).asNavigationResult()
        }

        is AdInputScreensFoundation.AdInputConfirmation -> {
            // Confirmation links take the ad id and order id. Real estate's link gets no ad type,
            // unlike recommerce and mobility, and any other vertical throws
            // IllegalArgumentException.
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
            // All three payment method links receive the same ad id, order id and ad type; any
            // other vertical throws IllegalArgumentException with the vertical in its message.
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
            // A null paymentId is sent as 0L to every vertical's processing screen.
            // navigationEventFor always builds this screen with paymentId null, so on that path
            // the screen always receives 0.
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
            // The editor parameters are passed whole, and only the vertical decides which editor
            // fragment's deep link is built.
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

/**
 * The recommerce item page's destinations. Gallery and shop profile use actions of the object page
 * container, so they resolve only while that container or its graph is current. The object page
 * itself is a deep link and does not depend on the current destination's actions.
 */
private fun handleRecommercePage(action: RecommercePageScreens): NavigationEvent =
    when (action) {
        is RecommercePageScreens.FullscreenGallery -> {
            ObjectPageContainerFragmentDirections.toFullscreenGallery(
                action.galleryData.toTypedArray(),
                action.adId,
                action.position,
            ).asNavigationResult()
        }
        is RecommercePageScreens.PoiMap -> {
            // The coordinates go through toFloat() because the map's arguments are Float. A Float
            // holds about seven significant digits, so a latitude of 59.9138688 arrives as about
            // 59.91387.
            RootGraphDirections.toPoiMap(
                zoomLevel = action.zoomLevel,
                poiLat = action.poiLat.toFloat(),
                poiLon = action.poiLon.toFloat(),
                address = action.address,
                adTitle = action.adTitle,
                showPin = action.showPin,
                vertical = action.vertical,
                subVertical = action.subVertical,
            ).asNavigationResult()
        }
        is RecommercePageScreens.ShopProfilePage -> {
            ObjectPageContainerFragmentDirections.toRecommerceShopProfilePage(
                organisationId = action.organisationId,
                slug = action.slug,
            ).asNavigationResult()
        }
        is RecommercePageScreens.ObjectPage -> {
            // This is the same deep link that GlobalScreens.ObjectPage and the mobility and
            // real-estate item pages build, so all of them open the same container fragment.
            ObjectPageContainerFragment.createDeeplink(
                adId = action.adId,
                showBottombar = action.showBottomBar,
                params = action.trackingParams,
            ).asNavigationResult()
        }
    }

/** The vehicle item page's destinations; the digital reservation's page is not in the app (its host fragment is missing). */
private fun handleMobilityItemPage(context: Context, action: MobilityItemPageScreens): NavigationEvent? =
    when (action) {
        is MobilityItemPageScreens.MobilityDealerBrandingPage ->
            buildDeeplink(
                "app://mobility/dealer-branding",
                "orgId" to action.orgId.toString(),
                "adType" to action.adType,
                "adId" to action.adId.toString(),
                "listingType" to action.listingType.toString(),
                "categoryTracking" to action.categoryTracking,
            ).asNavigationResult()
        is MobilityItemPageScreens.MobilityItemPage ->
            ObjectPageContainerFragment.createDeeplink(
                adId = action.adId,
                showBottombar = action.showBottomBar,
                params = action.trackingParams,
            ).asNavigationResult()
        is MobilityItemPageScreens.ReportAd -> ObjectPageContainerFragmentDirections.toReportAd(action.adId).asNavigationResult()
        is MobilityItemPageScreens.FullscreenGallery ->
            ObjectPageContainerFragmentDirections.toFullscreenGallery(
                action.galleryData.toTypedArray(),
                action.adId,
                action.position,
            ).asNavigationResult()
        is MobilityItemPageScreens.DigitalReservation -> {
            // Shows the "Not implemented!" toast before returning, so the user gets a visible
            // reaction even though nothing is navigated.
            failToast(context)
            // The null passes straight out through navigationEventFor, so this screen yields no
            // event at all.
            null
        }
    }

/**
 * Builds the frontpage graph's story action. The action's list of searches is turned into the
 * array argument that action takes, and the other values are passed through unchanged.
 */
private fun handleStory(action: StoryScreens): NavigationEvent =
    when (action) {
        is StoryScreens.Story -> {
            FrontpageGraphDirections.toStory(
                action.userId,
                action.index,
                action.navigationType,
                action.originalStatusBarColor,
                action.originalSystemUiVisibility,
                action.searches.map {
                    // For each entry, only the saved search's id and name and the notification's
                    // id, image, read flag and timestamp are copied into the stories module's own
                    // types.
                    Story(
                        StoriesSavedSearch(it.savedSearch.id, it.savedSearch.name),
                        StoriesNotification(it.notification.id, it.notification.image, it.notification.read, it.notification.timestamp),
                    )
                }.toTypedArray(),
            ).asNavigationResult()
        }
    }

/**
 * Finds the nav host by the container id in the activity's support fragment manager. The cast
 * throws if no fragment with that id is attached or if it is not a NavHostFragment, so navigation
 * through the module's lambda needs the activity's content already set up.
 */
private fun getNavHost(context: Context): NavHostFragment {
    return getActivity(context).supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
}

/**
 * An NmpActivity is used as it is; any other Context is handed to PresenterContext.getActivity to
 * reach its activity.
 */
private fun getActivity(context: Context): AppCompatActivity {
    return if (context is NmpActivity) {
        context
    } else {
        PresenterContext.getActivity(context)
    }
}

/**
 * Routes the app-wide screens. This when has no else, so every GlobalScreens type must have a
 * branch, and a new type stops compilation until it is routed. The job feature flags are read only
 * for search lists.
 */
private fun getGlobalNavDirections(
    action: GlobalScreens,
    jobFeatureFlags: JobFeatureFlags,
): NavigationEvent =
    when (action) {
        is GlobalScreens.GlobalSearch -> {
            // The search key is wrapped in SearchKeyWrapper for the frontpage graph's action;
            // SearchScreens.GlobalSearch builds exactly the same call.
            FrontpageGraphDirections.toGlobalSearch(SearchKeyWrapper(action.searchKey), action.searchHint).asNavigationResult()
        }
        is GlobalScreens.MyPage -> {
            RootGraphDirections.toMyPages().asNavigationResult()
        }
        is GlobalScreens.ObjectPage -> {
            ObjectPageContainerFragment.createDeeplink(
                adId = action.adId,
                showBottombar = action.showBottombar,
                params = action.trackingParams,
            ).asNavigationResult()
        }

        is GlobalScreens.BapCollectionsPage -> {
            // handleBapCollectionsPage builds the same root graph action from its own screen type,
            // whose theme field is passed here as themeType.
            RootGraphDirections.toBapCollectionsPage(
                adBrand = action.adBrand,
                themeType = action.themeType,
                isDarkMode = action.isDarkMode,
            ).asNavigationResult()
        }
        is GlobalScreens.BapFashionPage -> {
            FashionFragment.createDeeplink(
                collectionId = action.collectionId,
            ).asNavigationResult()
        }
        is GlobalScreens.AdManagement -> {
            // Unlike AdInputScreensFoundation.AdManagement, which opens the management fragments
            // by deep link, this uses the root graph's management actions. Both turn a null title
            // or image into an empty string and throw IllegalArgumentException for other
            // verticals.
            when (action.vertical) {
                Vertical.REALESTATE -> {
                    RootGraphDirections.toRealEstateAdManagement(
                        adId = action.adId,
                        title = action.title.orEmpty(),
                        imageUrl = action.imageUrl.orEmpty(),
                    ).asNavigationResult()
                }
                Vertical.MOBILITY -> {
                    RootGraphDirections.toMobilityAdManagement(
                        adId = action.adId,
                        title = action.title.orEmpty(),
                        imageUrl = action.imageUrl.orEmpty(),
                    ).asNavigationResult()
                }

                Vertical.RECOMMERCE -> {
                    RootGraphDirections.toRecommerceAdManagement(
                        adId = action.adId,
                        title = action.title.orEmpty(),
                        imageUrl = action.imageUrl.orEmpty(),
                    ).asNavigationResult()
                }
                else -> {
                    throw IllegalArgumentException("Unsupported vertical ${action.vertical.name}")
                }
            }
        }
        is GlobalScreens.ObjectPagePreview -> {
            // Only recommerce and mobility have previews. The mobility preview also takes the ad
            // type's value, and any other vertical throws IllegalArgumentException.
            when (action.vertical) {
                Vertical.RECOMMERCE -> {
                    RecommerceObjectPagePreviewFragment.createDeeplink(adId = action.adId).asNavigationResult()
                }
                Vertical.MOBILITY -> {
                    MobilityItemPagePreviewFragment.createDeeplink(action.adId, action.adInType.value).asNavigationResult()
                }
                else -> throw IllegalArgumentException("Ad preview not supported for vertical ${action.vertical}")
            }
        }
        is GlobalScreens.PoiMap -> {
            // Same mapping as RecommercePageScreens.PoiMap, with the coordinates narrowed to Float
            // in the same way.
            RootGraphDirections.toPoiMap(
                zoomLevel = action.zoomLevel,
                poiLat = action.poiLat.toFloat(),
                poiLon = action.poiLon.toFloat(),
                address = action.address,
                adTitle = action.adTitle,
                showPin = action.showPin,
                vertical = action.vertical,
                subVertical = action.subVertical,
            ).asNavigationResult()
        }
        is GlobalScreens.SearchList -> {
            // Here the initial hint state arrives as a string and becomes the enum by name. A null
            // string gives GONE, while a string that names no SearchHintState value makes valueOf
            // throw IllegalArgumentException. A null saved search id becomes -1L. showBottomBar is
            // not passed, so the default of SearchNavigationArguments applies.
            routeSearchDirection(
                SearchNavigationArguments(
                    searchKey = action.searchKey,
                    paramsMap = action.params,
                    initialSearchHintState = action.initialSearchHintState?.let { SearchHintState.valueOf(it) } ?: SearchHintState.GONE,
                    filterIsVisible = action.showFilter,
                    filterAutoShow = action.filterAutoShow,
                    savedSearchId = action.savedSearchId ?: -1L,
                ),
                jobFeatureFlags,
            ).asNavigationResult()
        }
        is GlobalScreens.SavedSearches -> {
            SavedSearchesFragment.createDeeplink().asNavigationResult()
        }
        is GlobalScreens.Conversation -> {
            // All partner details come from the optional contact config. With no config, the name,
            // rating score and picture are null, the anonymous and eID flags are false, and
            // member-since and rating count are 0.
            MessagingGraphDirections.toConversation(
                conversationId = action.conversationId,
                partnerId = action.partnerId,
                itemId = action.itemId,
                itemType = action.itemType,
                partnerName = action.adContactConfig?.ownerName,
                ratingScore = action.adContactConfig?.ownerRatingScore,
                ownerProfilePictureSource = action.adContactConfig?.ownerProfilePicturePath,
                isAnonymous = action.adContactConfig?.anonymous ?: false,
                memberSince = action.adContactConfig?.ownerMemberSince ?: 0,
                eidVerified = action.adContactConfig?.ownerEidVerified ?: false,
                ratingCount = action.adContactConfig?.ownerRatingCount ?: 0,
            ).asNavigationResult()
        }
        is GlobalScreens.ConversationInviteToContract -> {
            // Uses the root graph's conversation action, not the messaging graph's, and adds an
            // invite-to-contract mode built from the ad, session and counterparty ids; no item
            // type or picture is passed.
            RootGraphDirections.toConversation(
                conversationId = action.conversationId,
                partnerId = action.partnerId,
                itemId = action.itemId,
                partnerName = action.partnerName,
                ratingScore = action.ratingScore,
                isAnonymous = action.anonymous,
                eidVerified = action.eidVerified,
                ratingCount = action.ratingCount,
                memberSince = action.memberSince,
                mode =
                ConversationMode.InviteToContract(
                    action.adId,
                    action.sessionId,
                    action.counterPartyId,
                ),
            ).asNavigationResult()
        }
        is GlobalScreens.ConversationPickBuyer -> {
            // Same root graph action as the invite case, but with a pick-buyer mode built from the
            // rate id and the ad id.
            RootGraphDirections.toConversation(
                conversationId = action.conversationId,
                partnerId = action.partnerId,
                itemId = action.itemId,
                partnerName = action.partnerName,
                ratingScore = action.ratingScore,
                isAnonymous = action.anonymous,
                eidVerified = action.eidVerified,
                ratingCount = action.ratingCount,
                memberSince = action.memberSince,
                mode =
                ConversationMode.PickBuyer(
                    action.rateId,
                    action.adId,
                ),
            ).asNavigationResult()
        }
        is GlobalScreens.MyAds -> MyAdsFragment.createDeeplink().asNavigationResult()
        is GlobalScreens.UserProfile -> UserPublicProfileFragment.createDeeplink(action.userSdrn).asNavigationResult()
        is GlobalScreens.FrontpageDefault -> RootGraphDirections.toFrontpage().asNavigationResult()
        is GlobalScreens.WorkSituation -> {
            WorkSituationFragment.createDeeplink(action.isOnboarding).asNavigationResult()
        }
        is GlobalScreens.JobMarketFront -> RootGraphDirections.toJobMarketFront().asNavigationResult()
        is GlobalScreens.PrivacySettings -> {
            createPrivacyDeeplink().asNavigationResult()
        }
        is GlobalScreens.PickBuyer -> {
            // Plain pick mode carries the ad's title and image URL inside the mode; the motor
            // invite case below reuses the action with a mode holding only the session id.
            RootGraphDirections.toPickBuyer(
                adId = action.adId,
                mode =
                Mode.PickBuyer(
                    adTitle = action.adTitle,
                    adIconUrl = action.adImageUrl,
                ),
            ).asNavigationResult()
        }
        is GlobalScreens.PickBuyerInviteToContractMotor -> {
            RootGraphDirections.toPickBuyer(
                adId = action.adId,
                mode =
                Mode.InviteToContractMotor(
                    sessionId = action.sessionId,
                ),
            ).asNavigationResult()
        }
        is GlobalScreens.MobilityTransactionProcess -> {
            RootGraphDirections.toMobilityTransactionProcess(action.transactionUrl).asNavigationResult()
        }
        is GlobalScreens.MobilityTransactionProcessInterop -> {
            RootGraphDirections.toMobilityTransactionProcessInterop(action.transactionUrl).asNavigationResult()
        }
        is GlobalScreens.CategoriesExplorer -> {
            RootGraphDirections.toCategoryExplorer().asNavigationResult()
        }
        is GlobalScreens.ThirdPartyLibraries -> {
            ThirdPartyLibrariesFragment.createDeeplink().asNavigationResult()
        }
        is GlobalScreens.JobApply -> {
            JobApplyFragment.createDeeplink(action.id).asNavigationResult()
        }
        is GlobalScreens.RewardsCenter -> {
            RewardsCenterFragment.createDeeplink().asNavigationResult()
        }

        is GlobalScreens.RealtorProfile -> {
            // An action of the object page container, so the realtor profile resolves only where
            // that action is reachable from the current destination.
            ObjectPageContainerFragmentDirections.toRealtorProfile(action.link).asNavigationResult()
        }
        is GlobalScreens.HybridScreen -> {
            RootGraphDirections
                .toHybridScreen(
                    action.link,
                    action.hideBottomBar,
                    action.title,
                )
                .asNavigationResult()
        }
        is GlobalScreens.ReportAdNativeScreen -> {
            // Same destination and action as MobilityItemPageScreens.ReportAd, so it also needs
            // the object page container to be current.
            ObjectPageContainerFragmentDirections
                .toReportAd(action.adId)
                .asNavigationResult()
        }
        is GlobalScreens.ReportAdHybridScreen -> {
            // The hybrid report screen gets a URL that ReportAdHelper builds from the ad id.
            // Reporting a user reuses this action with a URL built from the conversation id
            // instead.
            RootGraphDirections.toReportFraudHybrid(
                ReportAdHelper.urlFromAdId(action.adId),
                action.title,
            ).asNavigationResult()
        }

        is GlobalScreens.ReportUserHybridScreen -> {
            RootGraphDirections.toReportFraudHybrid(
                ReportAdHelper.urlFromConversationId(action.conversationId),
                action.title,
            ).asNavigationResult()
        }

        is GlobalScreens.MyTransactions -> {
            // Same deep link that the transaction handler gives for both ShipItTransactions and
            // MyTransactions.
            ShipItTransactionsFragment.createDeeplink().asNavigationResult()
        }

        is GlobalScreens.SellerAdDetails -> {
            // Same deep link and arguments as TransactionTorgetScreens.SellerAdDetails.
            SellerAdDetailsFragment.createDeeplink(action.adId, action.isAcceptTransactionFlow).asNavigationResult()
        }

        is GlobalScreens.JobSmartSearch -> {
            JobSmartSearchFragment.createDeeplink(action.isJobProfilePresent).asNavigationResult()
        }

        is GlobalScreens.JobProfile -> {
            JobProfileFragment.createDeeplink().asNavigationResult()
        }

        is GlobalScreens.SalaryLanding -> {
            // An action of the job market front fragment, also used for JobScreens.SalaryLanding,
            // so it resolves only where that action is reachable.
            JobMarketFrontFragmentDirections.toSalaryLanding().asNavigationResult()
        }

        is GlobalScreens.JobItemPage -> {
            JobItemPageFragment.createDeeplink(action.adId).asNavigationResult()
        }

        is GlobalScreens.Guide -> {
            // GlobalScreens.Guide opens the listing fragment's deep link with no arguments, while
            // AdInputScreensFoundation.Guide opens GuideFragment with a URL.
            ListingFragment.createDeeplink().asNavigationResult()
        }
        is GlobalScreens.FavoritesFolders -> {
            // A my page fragment action, also used by FavoritesScreens.FavoritesFolder, so it
            // resolves only where that action is reachable.
            MyPageFragmentDirections.toFavoriteFolders().asNavigationResult()
        }

        is GlobalScreens.RealEstateFrontpage -> {
            RootGraphDirections.toRealEstateSearchFrontpage().asNavigationResult()
        }

        is GlobalScreens.DecarArea -> {
            MobilityLandingPageFragment.createDeeplink().asNavigationResult()
        }
    }

/**
 * Returns bare NavDirections instead of an event; navigationEventFor wraps the result, as it does
 * for handleFrontPage and handleNotificationCenter.
 */
internal fun handleBapExplore(action: ExploreBapScreens): NavDirections =
    when (action) {
        is ExploreBapScreens.ExploreBap -> {
            FrontpageGraphDirections.toBapExplore()
        }
    }

internal fun handleBapCollectionsPage(action: BapCollectionsScreens): NavigationEvent =
    when (action) {
        is BapCollectionsScreens.Collections -> {
            RootGraphDirections.toBapCollectionsPage(
                adBrand = action.adBrand,
                themeType = action.theme,
                isDarkMode = action.isDarkMode,
            ).asNavigationResult()
        }
    }

/**
 * Reaches the fashion page through the root graph's action, while GlobalScreens.BapFashionPage
 * uses FashionFragment's deep link with the same collection id.
 */
internal fun handleBapFashion(action: BapFashionScreens): NavigationEvent =
    when (action) {
        is BapFashionScreens.Fashion -> {
            RootGraphDirections.toFashion(action.collectionId).asNavigationResult()
        }
    }

internal fun handleBapLongPressedPage(action: BapLongPressedScreens): NavigationEvent =
    when (action) {
        is BapLongPressedScreens.LongPressedPage -> {
            RootGraphDirections.toBapLongPressedPage(action.itemId).asNavigationResult()
        }
    }

/**
 * Both growth screens are deep links, so neither depends on the current destination's actions.
 */
private fun handleGrowth(action: GrowthScreens): NavigationEvent =
    when (action) {
        is GrowthScreens.RewardsOverview -> RewardsOverviewFragment.createDeeplink().asNavigationResult()
        is GrowthScreens.ChallengeDetails -> ChallengeDetailsFragment.createDeeplink(action.challengeId).asNavigationResult()
    }

internal fun handleTrust(action: TrustScreens): NavigationEvent =
    when (action) {
        is TrustScreens.FeedbackInput -> RootGraphDirections.toFeedbackInput(action.tradeId).asNavigationResult()
    }

/**
 * The mode is passed through as given, while the GlobalScreens pick-buyer screens build it from
 * the ad's title, image or session.
 */
internal fun handlePickBuyer(action: PickBuyerScreens): NavigationEvent =
    when (action) {
        is PickBuyerScreens.PickBuyer -> RootGraphDirections.toPickBuyer(action.adId, action.mode).asNavigationResult()
    }

internal fun handleProfile(action: ProfileScreens): NavigationEvent =
    when (action) {
        is ProfileScreens.UserPublicProfile -> UserPublicProfileFragment.createDeeplink(action.userFinnSdrn).asNavigationResult()
    }

/**
 * Shipping uses the same root graph action as EiDVerificationScreens.Shipping and
 * AdInputScreens.Shipping in navigationEventFor; opening eID verification takes only the ad id.
 */
internal fun handleRecommerceEiDVerification(action: RecommerceEiDVerificationScreens): NavigationEvent {
    return when (action) {
        is RecommerceEiDVerificationScreens.Shipping -> RootGraphDirections.toAdinputShipping(action.args).asNavigationResult()
        is RecommerceEiDVerificationScreens.OpenEiDVerification -> RootGraphDirections.toEidVerification(action.adId).asNavigationResult()
    }
}

/**
 * Takes no screen, so every MobilityEidVerificationScreens value opens the same destination.
 */
internal fun handleMobilityEiDVerification(): NavigationEvent = RootGraphDirections.toMobilityEidVerification().asNavigationResult()

/**
 * Most entries use the my page graph's actions, which resolve only while that graph is reachable
 * from the current destination. Job profile, saved searches and third-party libraries are deep
 * links instead.
 */
private fun handleSettings(
    context: Context,
    action: SettingsScreens,
): NavigationEvent =
    when (action) {
        is SettingsScreens.MyPage -> RootGraphDirections.toMyPages().asNavigationResult()
        is SettingsScreens.PrivacySettings -> MypageGraphDirections.toPrivacySettings().asNavigationResult()
        is SettingsScreens.About -> MypageGraphDirections.toAbout().asNavigationResult()
        is SettingsScreens.Debug -> MypageGraphDirections.toDebug().asNavigationResult()
        is SettingsScreens.JobProfile -> JobProfileFragment.createDeeplink().asNavigationResult()
        is SettingsScreens.PrivateFeedbackList -> MyPageFragmentDirections.toPrivateFeedbackList().asNavigationResult()
        is SettingsScreens.SavedSearches -> SavedSearchesFragment.createDeeplink().asNavigationResult()
        is SettingsScreens.Settings -> MyPageFragmentDirections.toSettings().asNavigationResult()
        is SettingsScreens.NotificationSettings -> MypageGraphDirections.toNotificationSettings().asNavigationResult()
        is SettingsScreens.ThirdPartyLibraries -> ThirdPartyLibrariesFragment.createDeeplink().asNavigationResult()
        // From here on, the entries are objects matched by equality, without is.
        SettingsScreens.MyAds -> MypageGraphDirections.toFoundationMyAdsGraph().asNavigationResult()
        SettingsScreens.HybridViewDemo -> MypageGraphDirections.toHybridViewDemo().asNavigationResult()
        SettingsScreens.ContentCardEditor -> MypageGraphDirections.toContentCardEditor().asNavigationResult()
        // KYC starts at step one with this fixed link as the destination to go on to, instead of a
        // link supplied by the caller as in handleKyc's KycStepOne.
        SettingsScreens.KYCFlow -> KycStepOneFragment.createDeeplink("app://kyc/eidVerify").asNavigationResult()
        SettingsScreens.FollowedUsers -> MypageGraphDirections.toFollowPage().asNavigationResult()
        SettingsScreens.FollowSettings -> MypageGraphDirections.toFollowSettings().asNavigationResult()
    }

/**
 * Unlike GlobalScreens.SearchList, the hint state already arrives as the enum, the filter flag has
 * its own name, and showBottomBar is passed on.
 */
private fun handleSearch(
    action: SearchScreens,
    jobFeatureFlags: JobFeatureFlags,
): NavigationEvent =
    when (action) {
        is SearchScreens.GlobalSearch -> {
            FrontpageGraphDirections.toGlobalSearch(SearchKeyWrapper(action.searchKey), action.searchHint).asNavigationResult()
        }
        is SearchScreens.SearchList -> {
            routeSearchDirection(
                SearchNavigationArguments(
                    searchKey = action.searchKey,
                    paramsMap = action.params,
                    initialSearchHintState = action.initialSearchHintState,
                    filterIsVisible = action.filterIsVisible,
                    filterAutoShow = action.filterAutoShow,
                    savedSearchId = action.savedSearchId ?: -1L,
                    showBottomBar = action.showBottomBar,
                ),
                jobFeatureFlags,
            ).asNavigationResult()
        }
    }

/**
 * The only front page screen is an object matched by equality; navigationEventFor wraps the
 * returned action.
 */
private fun handleFrontPage(action: FrontPageScreens): NavDirections =
    when (action) {
        FrontPageScreens.FrontPageDefault -> RootGraphDirections.toFrontpage()
    }

/**
 * navigationEventFor calls this only when it is told to use master/details. Every screen gets the
 * object page's tablet deep link with the master type of its list. ObjectPageWithMaster throws
 * IllegalAccessException, so that screen must never arrive here.
 */
private fun handleObjectPage(action: GlobalScreensWithMaster): NavigationEvent =
    when (action) {
        is GlobalScreensWithMaster.Favorites -> {
            ObjectPageContainerFragment.createDeeplinkForTablet(
                adId = action.adId,
                masterDetailType = MasterDetailType.FAVORITES,
            ).asNavigationResult()
        }
        is GlobalScreensWithMaster.RecommerceSearch -> {
            ObjectPageContainerFragment.createDeeplinkForTablet(
                adId = action.adId,
                masterDetailType = MasterDetailType.RECOMMERCE_SEARCH,
            ).asNavigationResult()
        }
        is GlobalScreensWithMaster.RealEstateSearch -> {
            ObjectPageContainerFragment.createDeeplinkForTablet(
                adId = action.adId,
                masterDetailType = MasterDetailType.REAL_ESTATE_SEARCH,
            ).asNavigationResult()
        }
        is GlobalScreensWithMaster.JobSearch -> {
            ObjectPageContainerFragment.createDeeplinkForTablet(
                adId = action.adId,
                masterDetailType = MasterDetailType.JOB_SEARCH,
            ).asNavigationResult()
        }
        is GlobalScreensWithMaster.MobilitySearch -> {
            // Only mobility search passes its tracking data into the tablet link.
            ObjectPageContainerFragment.createDeeplinkForTablet(
                adId = action.adId,
                trackingData = action.trackingParams,
                masterDetailType = MasterDetailType.MOBILITY_SEARCH,
            ).asNavigationResult()
        }

        is GlobalScreensWithMaster.SharedFavorites -> {
            // Shared favorites use the same FAVORITES master type as favorites.
            ObjectPageContainerFragment.createDeeplinkForTablet(
                adId = action.adId,
                masterDetailType = MasterDetailType.FAVORITES,
            ).asNavigationResult()
        }
        is GlobalScreensWithMaster.ObjectPageWithMaster ->
            throw IllegalAccessException("This should never happen in nmp-app")
    }

/**
 * Builds the conversation from the optional partner. Without a partner, the name, avatar and
 * rating score are null, the flags are false and the counts are 0. With one, the avatar comes from
 * the partner's getAvatar().
 */
fun handleMessaging(action: MessagingScreens): NavigationEvent =
    when (action) {
        is MessagingScreens.Conversation -> {
            MessagingGraphDirections.toConversation(
                conversationId = action.conversationId,
                partnerId = action.partnerId,
                itemId = action.itemId,
                itemType = action.itemType,
                partnerName = action.partner?.name,
                ownerProfilePictureSource = action.partner?.getAvatar(),
                isAnonymous = action.partner?.anonymous ?: false,
                memberSince = action.partner?.memberSince ?: 0,
                eidVerified = action.partner?.isEidVerified ?: false,
                ratingCount = action.partner?.ratingCount ?: 0,
                ratingScore = action.partner?.ratingScore,
            ).asNavigationResult()
        }
        is MessagingScreens.Inbox -> RootGraphDirections.toMessaging().asNavigationResult()
        is MessagingScreens.ConversationGroup -> {
            // The group id travels as the action's itemId argument. This is an action of the
            // messaging container, so it resolves only where that action is reachable.
            MessagingContainerFragmentDirections.toConversationGroup(
                itemId = action.groupId,
                itemType = action.itemType,
            ).asNavigationResult()
        }
        is MessagingScreens.ConversationImageViewer -> {
            // An action of the conversation screen, so the image viewer opens only while that
            // action is reachable from the current destination.
            ConversationFragmentDirections.toConversationImageViewer(
                path = action.path,
                mimetype = action.mimeType,
            ).asNavigationResult()
        }
    }

/**
 * Returns bare NavDirections. The detail screen uses the notification center graph's action, while
 * the center itself uses the root graph's action and only says whether to show a back button.
 */
private fun handleNotificationCenter(action: NotificationCenterScreens): NavDirections =
    when (action) {
        is NotificationCenterScreens.NotificationDetail ->
            NotificationCenterGraphDirections.toNotificationDetailFragment(
                firstItemId = action.firstItemId,
                singleDay = action.singleDay,
                searchId = action.searchId,
                lastViewedId = action.lastViewedId,
            )
        is NotificationCenterScreens.NotificationsCenter -> RootGraphDirections.toNotificationCenter(action.showBackButton)
    }

/**
 * Shows a toast with the fixed text "Not implemented!". Every caller returns null right after, so
 * the toast marks a screen that has no route.
 */
private fun failToast(context: Context) {
    context.toast("Not implemented!")
}

/**
 * The folder screen opens with the app bar expanded when its flag is null; the share case passes
 * its flag unchanged.
 */
private fun handleFavorites(action: FavoritesScreens): NavigationEvent =
    when (action) {
        is FavoritesScreens.FavoriteSoldScreen -> {
            FavoriteSoldFragment.createDeeplink(action.adId).asNavigationResult()
        }
        is FavoritesScreens.FavoritesFolder -> {
            MyPageFragmentDirections.toFavoriteFolders().asNavigationResult()
        }
        is FavoritesScreens.FavoritesScreenWithFolderId -> {
            FavoritesFragment.createFavoriteDeeplink(
                folderId = action.folderId,
                folderName = action.name,
                sharedHash = action.sharedHashForThisFolder,
                expandAppBar = action.appBarExpanded ?: true,
                isDefaultFolder = action.isDefaultFolder,
            ).asNavigationResult()
        }
        is FavoritesScreens.FavoritesScreenShare -> {
            // A folder shared from elsewhere is opened by its hash alone, with no folder id or
            // name.
            FavoritesFragment.createShareFavoriteDeeplink(
                sharedHash = action.sharedHashFromOtherFolder,
                expandAppBar = action.appBarExpanded,
            ).asNavigationResult()
        }
    }

private fun handleCamera(action: CameraScreens): NavigationEvent =
    when (action) {
        is CameraScreens.Camera -> {
            CameraFragment.createDeeplink(action.cameraMode).asNavigationResult()
        }
    }

/**
 * ShipItTransactions and MyTransactions share one branch and open the same transactions deep link.
 */
private fun handleTorgetTransaction(action: TransactionTorgetScreens): NavigationEvent =
    when (action) {
        is TransactionTorgetScreens.MakeOffer -> {
            MakeOfferFragment.createDeeplink(action.adId, action.isBuyNow).asNavigationResult()
        }
        is TransactionTorgetScreens.AcceptOffer -> {
            AcceptOfferFragment.createDeeplink(action.transactionId, action.isKYCFlow).asNavigationResult()
        }
        is TransactionTorgetScreens.BuyerBidDetails -> {
            // A null ad id is sent as -1L.
            BuyerBidDetailsFragment.createDeeplink(
                action.transactionId,
                action.paymentProcess,
                action.adId ?: -1L,
            ).asNavigationResult()
        }
        is TransactionTorgetScreens.ShipItTransactions, is TransactionTorgetScreens.MyTransactions -> {
            ShipItTransactionsFragment.createDeeplink().asNavigationResult()
        }
        is TransactionTorgetScreens.SellerAdDetails -> {
            SellerAdDetailsFragment.createDeeplink(action.adId, action.isAcceptTransactionFlow).asNavigationResult()
        }
    }

/**
 * Tries the four job handlers in turn. Each returns null for screens it does not own, so the first
 * non-null event wins. Their sets of screens do not overlap, so the order does not change the
 * result. A JobScreens type that none of them names still compiles, because each has an else, but
 * it throws IllegalArgumentException here at run time.
 */
internal fun handleJob(action: JobScreens): NavigationEvent =
    handleJobOnboarding(action)
        ?: handleJobCompass(action)
        ?: handleJobSalary(action)
        ?: handleJobProfileScreens(action)
        ?: throw IllegalArgumentException("Unknown destination $action")

/**
 * Onboarding steps are deep links, except Skills, which uses the location fragment's action and so
 * resolves only where that action is reachable.
 */
private fun handleJobOnboarding(action: JobScreens): NavigationEvent? {
    return when (action) {
        is JobScreens.Education -> EducationFragment.createDeeplink().asNavigationResult()
        is JobScreens.Employment -> EmploymentFragment.createDeeplink().asNavigationResult()
        is JobScreens.Location -> LocationFragment.createDeeplink().asNavigationResult()
        is JobScreens.Skills -> LocationFragmentDirections.toSkills().asNavigationResult()
        is JobScreens.NextRole -> NextRoleFragment.createDeeplink(action.isOnboarding).asNavigationResult()
        is JobScreens.WorkSituation -> WorkSituationFragment.createDeeplink(action.isOnboarding).asNavigationResult()

        else -> null
    }
}

/**
 * Every JobCompass step is a deep link with no arguments; any other screen gives null.
 */
private fun handleJobCompass(action: JobScreens): NavigationEvent? {
    return when (action) {
        is JobScreens.JobCompassAspirations -> JobCompassAspirationsFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobCompassEducation -> JobCompassEducationFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobCompassEmployment -> JobCompassEmploymentFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobCompassLanding -> JobCompassLandingFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobCompassLocation -> JobCompassLocationFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobCompassOpenness -> JobCompassOpennessFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobCompassPreferences -> JobCompassPreferencesFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobCompassResults -> JobCompassResultsFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobCompassSkills -> JobCompassSkillsFragment.createDeeplink().asNavigationResult()

        else -> null
    }
}

/**
 * SalaryEmployment and SalaryInfo use root graph actions. JobTitleCheck uses the salary employment
 * fragment's action and SalaryLanding the job market front's, so those two resolve only from
 * there. The remaining steps are deep links.
 */
private fun handleJobSalary(action: JobScreens): NavigationEvent? {
    return when (action) {
        is JobScreens.JobProfileCheck -> SalaryJobProfileCheckFragment.createDeeplink().asNavigationResult()
        is JobScreens.SalaryEmployment -> RootGraphDirections.toSalaryEmployment(action.lastEmployment).asNavigationResult()
        is JobScreens.JobTitleCheck -> SalaryEmploymentFragmentDirections.toJobTitleCheck(
            action.structuredTitle,
            action.id,
        ).asNavigationResult()
        is JobScreens.JobType -> JobTypeFragment.createDeeplink(action.id).asNavigationResult()
        is JobScreens.SalaryInfo -> RootGraphDirections.toSalaryInfo(action.jobType, action.id).asNavigationResult()
        is JobScreens.SalaryLanding -> JobMarketFrontFragmentDirections.toSalaryLanding().asNavigationResult()
        is JobScreens.SalaryResult -> SalaryResultFragment.createDeeplink(action.id).asNavigationResult()
        is JobScreens.JobProfileSalary -> JobProfileSalaryFragment.createDeeplink().asNavigationResult()

        else -> null
    }
}

/**
 * JobProfileComponents passes the action's defaultTab; the other two are deep links with no
 * arguments.
 */
private fun handleJobProfileScreens(action: JobScreens): NavigationEvent? {
    return when (action) {
        is JobScreens.JobProfile -> JobProfileFragment.createDeeplink().asNavigationResult()
        is JobScreens.JobProfileComponents -> JobProfileComponentsFragment.createDeeplink(action.defaultTab).asNavigationResult()
        is JobScreens.ApplicationHistory -> ApplicationHistoryFragment.createDeeplink().asNavigationResult()

        else -> null
    }
}

/**
 * The legal page is a deep link of its own fragment, as are the job, mobility and recommerce
 * search legal pages.
 */
private fun handleRealEstateSearch(action: RealEstateSearchScreens): NavigationEvent =
    when (action) {
        is RealEstateSearchScreens.Legal -> RealEstateSearchLegalFragment.createDeeplink().asNavigationResult()
    }

/**
 * The overview is a deep link that buildDeeplink assembles from the ad id and the selected tab's
 * name as pairs. The object page and gallery match the other verticals' item pages.
 */
private fun handleRealestateItemPage(action: RealestateItemPageScreens): NavigationEvent =
    when (action) {
        is RealestateItemPageScreens.RealestateObjectPage ->
            ObjectPageContainerFragment.createDeeplink(adId = action.adId, showBottombar = action.showBottomBar, params = action.trackingParams).asNavigationResult()
        is RealestateItemPageScreens.Overview ->
            buildDeeplink("app://realestate/overview", "adId" to action.adId.toString(), "selectedTab" to action.selectedTab.name).asNavigationResult()
        is RealestateItemPageScreens.FullscreenGallery ->
            ObjectPageContainerFragmentDirections.toFullscreenGallery(action.galleryData.toTypedArray(), action.adId, action.position).asNavigationResult()
    }

private fun handleJobSearch(action: JobSearchScreens): NavigationEvent =
    when (action) {
        is JobSearchScreens.Legal -> JobSearchLegalFragment.createDeeplink().asNavigationResult()
    }

/**
 * ShippingSearchList fixes every option except the key and parameters: hint GONE, filter visible,
 * no automatic filter, saved search id -1L and the bottom bar shown.
 */
private fun handleRecommerceSearch(
    action: RecommerceSearchScreens,
    jobFeatureFlags: JobFeatureFlags,
): NavigationEvent =
    when (action) {
        is RecommerceSearchScreens.ShippingSearchList -> {
            routeSearchDirection(
                SearchNavigationArguments(
                    searchKey = action.searchKey,
                    paramsMap = action.params,
                    initialSearchHintState = SearchHintState.GONE,
                    filterIsVisible = true,
                    filterAutoShow = false,
                    savedSearchId = -1L,
                    showBottomBar = true,
                ),
                jobFeatureFlags,
            ).asNavigationResult()
        }
        is RecommerceSearchScreens.SemanticSearch -> {
            RecommerceSearchGraphDirections.toSemanticSearch(
                autoShowSearchInput = action.autoShowSearchInput,
                relatedSearchText = action.relatedSearchText,
            ).asNavigationResult()
        }
        is RecommerceSearchScreens.SemanticSearchInput -> {
            // An action of the semantic search fragment, so the input screen opens only where that
            // action is reachable.
            SemanticSearchFragmentDirections.toSemanticSearchInput().asNavigationResult()
        }
        is RecommerceSearchScreens.Legal -> {
            RecommerceSearchLegalFragment.createDeeplink().asNavigationResult()
        }
    }

private fun handleMobilitySearch(action: MobilitySearchScreens): NavigationEvent =
    when (action) {
        is MobilitySearchScreens.Legal -> MobilitySearchLegalFragment.createDeeplink().asNavigationResult()
    }

/**
 * The landing step uses the recommerce landing fragment's action with the action's link. The
 * camera is the same deep link as AdInputScreens.RecommerceCamera.
 */
internal fun handleRecommerceItemCreation(action: RecommerceItemCreationScreens): NavigationEvent =
    when (action) {
        is RecommerceItemCreationScreens.Landing -> {
            LandingPageFragmentDirections.toItemCreateFlowLanding(action.link).asNavigationResult()
        }
        is RecommerceItemCreationScreens.RecommerceCameraScreen -> {
            RecommerceCameraFragment.createDeeplink(action.adInType).asNavigationResult()
        }
    }

/**
 * Picks the search screen by the key's index and wraps the parameter map in SearchParams in every
 * branch. MOTOR, JOB and REALESTATE have their own searches, and every other index falls to the
 * recommerce search. For example, index JOB with the new page unsupported gives toJobSearch, and
 * an index other than these four and BAP is reported but still opens recommerce search.
 */
private fun routeSearchDirection(
    searchNavigationArguments: SearchNavigationArguments,
    jobFeatureFlags: JobFeatureFlags,
): NavDirections {
    return when (searchNavigationArguments.searchKey.index) {
        Index.MOTOR ->
            RootGraphDirections.toMobilitySearch(
                searchNavigationArguments.searchKey,
                SearchParams(searchNavigationArguments.paramsMap),
                searchNavigationArguments.initialSearchHintState,
                searchNavigationArguments.filterIsVisible,
                searchNavigationArguments.filterAutoShow,
                savedSearchId = searchNavigationArguments.savedSearchId,
            )
        Index.JOB -> {
            // Both conditions must hold for the new job search. && stops at the first false, so
            // the flag is not read when the feature is unsupported.
            if (Feature.JOBS_SEARCH_PAGE_NEW.isSupported() && jobFeatureFlags.isJobNewSearchEnabled) {
                // Uses the new job search action, carrying the search arguments in its own bundle
                RootGraphDirections.toJobNewSearch().let { directions ->
                    object : NavDirections {
                        // Keeps the generated action's id but supplies its own arguments, because
                        // toJobNewSearch takes none.
                        override val actionId: Int = directions.actionId

                        // Built once when this object is created. The key strings are the only
                        // link to the receiving screen, so they must match the names it reads.
                        override val arguments: Bundle =
                            Bundle().apply {
                                // putSerializable and putParcelable accept these values because
                                // the search key is Serializable and SearchParams is Parcelable.
                                putSerializable("searchKey", searchNavigationArguments.searchKey)
                                putParcelable("params", SearchParams(searchNavigationArguments.paramsMap))
                                putSerializable("searchHintState", searchNavigationArguments.initialSearchHintState)
                                putBoolean("filterIsVisible", searchNavigationArguments.filterIsVisible)
                                putBoolean("filterAutoShow", searchNavigationArguments.filterAutoShow)
                                // -1L here when no saved search id was given upstream, since every
                                // caller replaces a null id with -1L.
                                putLong("savedSearchId", searchNavigationArguments.savedSearchId)
                            }
                    }
                }
            } else {
                RootGraphDirections.toJobSearch(
                    searchNavigationArguments.searchKey,
                    SearchParams(searchNavigationArguments.paramsMap),
                    searchNavigationArguments.initialSearchHintState,
                    searchNavigationArguments.filterIsVisible,
                    searchNavigationArguments.filterAutoShow,
                    savedSearchId = searchNavigationArguments.savedSearchId,
                )
            }
        }
        Index.REALESTATE ->
            RootGraphDirections.toRealEstateSearch(
                searchNavigationArguments.searchKey,
                SearchParams(searchNavigationArguments.paramsMap),
                searchNavigationArguments.initialSearchHintState,
                searchNavigationArguments.filterIsVisible,
                searchNavigationArguments.filterAutoShow,
                savedSearchId = searchNavigationArguments.savedSearchId,
            )
        else -> {
            // An index that is neither BAP nor one of the three above is reported through
            // AssertUtils, but navigation still goes on to the recommerce search instead of
            // failing.
            if (searchNavigationArguments.searchKey.index != Index.BAP) {
                AssertUtils.sendException(IllegalStateException("Unknown search index ${searchNavigationArguments.searchKey.index}"))
            }
            RootGraphDirections.toRecommerceSearch(
                searchNavigationArguments.searchKey,
                SearchParams(searchNavigationArguments.paramsMap),
                searchNavigationArguments.initialSearchHintState,
                searchNavigationArguments.filterIsVisible,
                searchNavigationArguments.filterAutoShow,
                savedSearchId = searchNavigationArguments.savedSearchId,
            )
        }
    }
}

/**
 * Every handler wraps a deep link Uri as a Deeplink event through this overload.
 */
private fun Uri.asNavigationResult() = NavigationEvent.Deeplink(this)

/**
 * The matching overload for actions. Kotlin picks between the two by the receiver's type.
 */
private fun NavDirections.asNavigationResult() = NavigationEvent.Direction(this)

/**
 * NavController.navigate throws IllegalArgumentException when the id is neither an action nor a
 * destination reachable from the current destination. That exception becomes a Left holding an
 * IllegalStateException that names the current destination and the id, and the original exception
 * is not kept. A successful call gives Right(Unit), and other exception types still propagate.
 */
fun NavController.safeNavigate(
    @IdRes resId: Int,
    args: Bundle?,
    navOptions: NavOptions?,
): Either<IllegalStateException, Unit> =
    try {
        navigate(resId, args, navOptions)
        Unit.right()
    } catch (e: IllegalArgumentException) {
        // The message uses currentDestination at the time of the failure, which is null if the
        // controller has no destination yet.
        IllegalStateException("Action not found for $currentDestination -> $resId").left()
    }

/**
 * Same conversion for a NavDirections. The message includes the direction's string form in place
 * of the id.
 */
fun NavController.safeNavigate(direction: NavDirections): Either<IllegalStateException, Unit> =
    try {
        navigate(direction)
        Unit.right()
    } catch (e: IllegalArgumentException) {
        IllegalStateException("Action not found for $currentDestination -> $direction").left()
    }

/**
 * Maps a screen of any part to its navigation event; NmpNavigator calls it for each screen. Without
 * master/details (phones) a screen with a master opens as a plain object page. A screen that no
 * handler knows shows a toast and gives null.
 */
internal fun navigationEventFor(
    context: Context,
    screen: NavigationDestination,
    jobFeatureFlags: JobFeatureFlags,
    useMasterDetails: Boolean,
): NavigationEvent? =
    when (screen) {
        is GlobalScreens -> getGlobalNavDirections(screen, jobFeatureFlags)
        is GlobalScreensWithMaster ->
            if (useMasterDetails) handleObjectPage(screen) else getGlobalNavDirections(GlobalScreens.ObjectPage(screen.adId), jobFeatureFlags)
        is AdInputScreensFoundation -> handleAdInputFoundation(screen)
        is SearchScreens -> handleSearch(screen, jobFeatureFlags)
        is FrontPageScreens -> handleFrontPage(screen).asNavigationResult()
        is JobSearchScreens -> handleJobSearch(screen)
        is KycScreens -> handleKyc(screen)
        is GrowthScreens -> handleGrowth(screen)
        is MobilitySearchScreens -> handleMobilitySearch(screen)
        is MobilityItemPageScreens -> handleMobilityItemPage(context, screen)
        is RealEstateSearchScreens -> handleRealEstateSearch(screen)
        is RealestateItemPageScreens -> handleRealestateItemPage(screen)
        is RecommerceSearchScreens -> handleRecommerceSearch(screen, jobFeatureFlags)
        is PickBuyerScreens -> handlePickBuyer(screen)
        is TrustScreens -> handleTrust(screen)
        is JobScreens -> handleJob(screen)
        is ProfileScreens -> handleProfile(screen)
        is RecommercePageScreens -> handleRecommercePage(screen)
        is BapCollectionsScreens -> handleBapCollectionsPage(screen)
        is ExploreBapScreens -> handleBapExplore(screen).asNavigationResult()
        is BapFashionScreens -> handleBapFashion(screen)
        is FavoritesScreens -> handleFavorites(screen)
        is MessagingScreens -> handleMessaging(screen)
        is SettingsScreens -> handleSettings(context, screen)
        is NotificationCenterScreens -> handleNotificationCenter(screen).asNavigationResult()
        is RecommerceEiDVerificationScreens -> handleRecommerceEiDVerification(screen)
        is MobilityEidVerificationScreens -> handleMobilityEiDVerification()
        is RecommerceItemCreationScreens -> handleRecommerceItemCreation(screen)
        is StoryScreens -> handleStory(screen)
        is BapLongPressedScreens -> handleBapLongPressedPage(screen)
        is TransactionTorgetScreens -> handleTorgetTransaction(screen)
        is CameraScreens -> handleCamera(screen)
        is StatisticsScreens -> when (screen) {
            is StatisticsScreens.StatisticsDetailsScreen -> StatisticsDetailsFragment.createDeeplink(screen.targetUrl).asNavigationResult()
            is StatisticsScreens.BuyExtraVisibility -> BuyExtraVisibilityFragment.createDeeplink(screen.targetUrl).asNavigationResult()
        }
        is AdInputScreens.AdInputVehicleLookup -> VehicleLookupFragment.createDeeplink(screen.adInType).asNavigationResult()
        // The lookup's sales options step (vehicle_sales_options_selector_graph), with the editor's parameters it goes on with.
        is AdInputScreens.VehicleSalesOptionsSelector -> object : NavDirections {
            // A hand-built action whose id must be reachable from the current destination, or
            // navigate throws IllegalArgumentException.
            override val actionId = R.id.toVehicleSalesOptionsSelector
            // The params are a new AdInputEditorParams for the screen's ad type, whose
            // defaultValues are replaced with the screen's editorValues inside apply. bundleOf
            // throws IllegalArgumentException for a value type a Bundle cannot hold.
            override val arguments = androidx.core.os.bundleOf(
                "vehicleSummary" to screen.vehicleSummary,
                "licensePlate" to screen.licensePlate,
                "params" to no.fenrivex.android.domain.AdInputEditorParams(-1, screen.adType).apply { defaultValues = screen.editorValues },
            )
        }.asNavigationResult()
        // The guided listing's consent after a vehicle ad's editor (smidig_native_graph).
        is AdInputScreens.Smidig -> object : NavDirections {
            // A hand-built action carrying the screen's args, so its id must be reachable from the
            // current destination.
            override val actionId = R.id.toSmidigNative
            // The screen id key is stored with a null value, so the Bundle contains the key but no
            // id.
            override val arguments = androidx.core.os.bundleOf("smidigArgs" to screen.smidigArgs, "smidigScreenId" to null)
        }.asNavigationResult()
        // A vehicle ad's publish choices are its product packages (mobility_products_graph), a recommerce ad's are
        // recommerce_publish_graph's, a real-estate ad's real_estate_publish_graph's (the editor's graph's action).
        is AdInputScreens.PublishChoices -> if (screen.adType.isMotorAdType()) {
            // The checks run in order: motor first, then recommerce, then real estate. The ad's
            // id, type name and revision are placed into the query string, so adId 42 and revision
            // 3 give adId=42 and adRevision=3 after the type's name.
            buildDeeplink("app://mobility-adinput/products?adId=${screen.adId}&adType=${screen.adType.name}&adRevision=${screen.adRevision}").asNavigationResult()
        } else if (screen.adType.isRecommerceAdType()) {
            // Same query shape for recommerce ads, under the recommerce ad input's publish link.
            buildDeeplink("app://recommerce-adinput/publish?adId=${screen.adId}&adType=${screen.adType.name}&adRevision=${screen.adRevision}").asNavigationResult()
        } else if (screen.adType.toVertical() == Vertical.REALESTATE) {
            // Real estate uses its ad input graph's action with the same three values as typed
            // arguments, so it resolves only where that action is reachable.
            RealestateAdinputGraphDirections.toPublishChoices(screen.adId, screen.adType, screen.adRevision).asNavigationResult()
        } else {
            // Any other ad type has no publish choices; the user sees the toast and no event is
            // returned.
            failToast(context)
            null
        }
        // The package picked among the publish choices, with the products on top of it: the vertical's upsale step.
        is AdInputScreens.AdInputUpsaleProduct -> if (screen.adInType.isMotorAdType() || screen.adInType.isRecommerceAdType() || screen.adInType.toVertical() == Vertical.REALESTATE) {
            // The outer check limits the type to motor, recommerce or real estate before the
            // action is built. The ids are graph ids, which navigate accepts as destinations as
            // well as action ids.
            object : NavDirections {
                /**
                 * The outer check guarantees the type is one of three, so the inner else stands
                 * for real estate. Motor is tested first, so a type that counted as both motor and
                 * recommerce would get the mobility graph.
                 */
                override val actionId = when {
                    screen.adInType.isMotorAdType() -> R.id.mobility_upsale_graph
                    screen.adInType.isRecommerceAdType() -> R.id.recommerce_upsale_graph
                    else -> R.id.real_estate_upsale_graph
                }
                /**
                 * The whole upsale state travels under the single key state, built from the ad
                 * type, the result, the selected choice and the title.
                 */
                override val arguments = androidx.core.os.bundleOf(
                    "state" to AdInputUpsaleProductState(screen.adInType, screen.result, screen.selectedChoice, screen.title),
                )
            }.asNavigationResult()
        } else {
            // Same fallback as the publish choices for an ad type outside the three verticals.
            failToast(context)
            null
        }
        // Products to pick before publishing: the ad's publish choices, whose pick goes on to the upsale step.
        is AdInputScreens.AdInputPublishProducts -> navigationEventFor(
            context,
            AdInputScreens.PublishChoices(screen.orderId, screen.adInType, screen.adRevision),
            jobFeatureFlags,
            useMasterDetails,
        )
        // The recommerce item creation flow's AI camera (a new ad, or the confirmation's next one) and its photo step.
        is AdInputScreens.RecommerceCamera -> RecommerceCameraFragment.createDeeplink(screen.adInType).asNavigationResult()
        is AdInputScreens.RecommerceAddPhotos ->
            no.fenrivex.recommerce.camera.RecommerceCameraGraphDirections.toRecommerceAddPhotos(screen.adType, screen.adId).asNavigationResult()
        // A recommerce ad's shipping step (recommerce_shipping_graph), after the editor or the eID gate.
        is AdInputScreens.Shipping -> RootGraphDirections.toAdinputShipping(screen.shippingArgs).asNavigationResult()
        // The ad input flow's payment and confirmation steps are the foundation's screens of the ad type's vertical.
        is AdInputScreens.PaymentMethods -> handleAdInputFoundation(
            AdInputScreensFoundation.PaymentMethods(screen.adId, screen.orderId, screen.adType, screen.adType.toVertical()),
        )
        // The processing step after the payment methods: AdInputNavigatorImpl.onPaymentMethodsCompleted names the ad's
        // id orderId and the order's paymentId; the payment has no id before it starts.
        is AdInputScreens.PaymentProcessing -> handleAdInputFoundation(
            AdInputScreensFoundation.PaymentProcessing(
                adId = screen.orderId,
                orderId = screen.paymentId,
                paymentId = null,
                adType = screen.adType,
                vertical = screen.adType.toVertical(),
                paymentType = screen.paymentType,
                paymentStatus = screen.locationStatus,
            ),
        )
        is AdInputScreens.AdInputConfirmation -> handleAdInputFoundation(
            AdInputScreensFoundation.AdInputConfirmation(screen.adId, screen.orderId, screen.adType, screen.adType.toVertical()),
        )
        // A confirmed ad's management page is its vertical's; an ad of unknown type ends at the user's ads.
        is AdInputScreens.AdManagement -> handleAdInputFoundation(
            screen.adType?.takeUnless { it.isUnknown }?.let { AdInputScreensFoundation.AdManagement(screen.adId, vertical = it.toVertical()) }
                ?: AdInputScreensFoundation.MyAds,
        )
        // The New ad tab's start, where the flow's histories begin: setHistory has already opened the tab at it.
        is AdInputScreens.NewAds -> null
        // The ad input flow's editor is the foundation's editor of the ad type's vertical.
        is AdInputScreens.AdInputEditor -> handleAdInputFoundation(
            AdInputScreensFoundation.AdInputEditor(screen.editorParams, screen.editorParams.adType.toVertical()),
        )
        is EiDVerificationScreens.Shipping -> RootGraphDirections.toAdinputShipping(screen.args).asNavigationResult()
        // The eID gate's prompt before a recommerce ad's shipping (recommerce_eid_verification_graph).
        is EiDVerificationScreens.OpenEiDVerificationPopup ->
            buildDeeplink("app://recommerce-adinput/eid-verification?adId=${screen.adId}").asNavigationResult()
        else -> {
            // Any destination not matched above lands here and gives no event after the toast.
            // Branches are tried in order, so a destination that implements two of the matched
            // types goes to the first one.
            failToast(context)
            null
        }
    }
