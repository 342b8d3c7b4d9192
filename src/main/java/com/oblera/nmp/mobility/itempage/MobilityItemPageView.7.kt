package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.oblera.nmp.mobility.itempage.components.QuickActionsView
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.androidx.compose.koinViewModel
import org.koin.core.component.KoinComponent
import unnamed.MobilityAdResponse
import kotlin.text.equals

/**
 * Both lateinit views must be assigned before any render method runs; otherwise access throws
 * UninitializedPropertyAccessException.
 */
@Suppress("LargeClass")
class MobilityItemPageView(context: Context) :
    CoordinatorLayout(context),
    ViewLifecycle,
    KoinComponent {

    private lateinit var discoverView: DiscoverView
    private lateinit var objectPageBody: LinearLayout

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun renderQuickActionsView(
        videoUrl: String?,
        mobilityAdResponse: MobilityAdResponse?,
        pulseVertical: PulseVertical
    ) {
        // If the body has no quick actions view, nothing is rendered and no visibility changes.
        val view = objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.quick_actions_view)

        @Suppress("LambdaMayBeUnitReturning")
        view?.setContent {
            CompositionLocalProvider(
                LocalFavoriteSnackbarHandler provides rememberFavoriteSnackbarHandler(
                    koinViewModel<MobilityItemPageViewModel>().snackbarHostState
                )
            ) {
                NMPTheme {

                    // Collecting as state recomposes the quick actions whenever the favourites
                    // count changes.
                    val screenState = presenter.screenState.collectAsState()
                    val favorites = screenState.value.numberOfFavorites
                    val postalName = mobilityAdResponse?.ad?.location?.postalName
                    val adId = mobilityAdResponse?.meta?.adId

                    // The listener is rebuilt only when videoUrl changes. A null URL is passed on
                    // as "".
                    val openVideoListener = remember(this@MobilityItemPageView, videoUrl) {
                        {
                            presenter.openVideo(videoUrl ?: "")
                        }
                    }

                    // Rebuilt only when the ad response changes. A missing street address is
                    // passed as "" in both address arguments.
                    val openMapListener = remember(this@MobilityItemPageView, mobilityAdResponse) {
                        {
                            presenter.openMap(
                                100,
                                mobilityAdResponse?.ad?.location?.position?.latitude,
                                mobilityAdResponse?.ad?.location?.position?.longitude,
                                mobilityAdResponse?.ad?.location?.streetAddress ?: "",
                                true,
                                mobilityAdResponse?.ad?.location?.streetAddress ?: "",
                                true,
                                "Below gallery",
                            )
                        }
                    }

                    QuickActionsView(
                        favoritesCount = favorites,
                        videoUrl = videoUrl,
                        location = postalName,
                        adId = adId,
                        pulseVertical = pulseVertical,
                        openVideo = openVideoListener,
                        openMap = openMapListener
                    )
                }
            }
        }

        view?.isVisible = true
    }

    /**
     * Decides which recommendations to render, from the company profile's variant when one is set,
     * otherwise from the ad's feature availability.
     */
    private fun showRecommendationBasedOnBackend(
        companyProfile: CompanyProfile?,
        pulseVertical: PulseVertical,
        category: String,
        recommendations: DiscoveryResult?,
        shouldReceiveRecommendations: Boolean,
        adId: Long,
        shouldAnimateRecommendations: Boolean,
        adFeatureAvailability: MobilityFeaturesAvailability
    ) {
        // A non-empty variant from the company profile takes precedence over the ad's feature
        // availability. A variant matching none of the three names below shows no recommendations
        // and leaves the header as it is.
        if (companyProfile?.recommendationsVariant.isNotNullOrEmpty()) {
            // The comparison ignores case, so "norecommendations" also hides the section.
            if (companyProfile?.recommendationsVariant.equals("NoRecommendations", ignoreCase = true)) {
                /* If the entry is explicitly defined as NoRecommendations below logic is followed */
                /* No Recommendation should be shown for Mobility Ads */
                objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                    isVisible = false
                    // The heading flag is set even while hidden, so the header is already
                    // announced as a heading if a later callback shows it.
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            } else if (
                companyProfile?.recommendationsVariant.equals(
                    "DealerInventoryRecommendations",
                    ignoreCase = true
                )
            ) {
                showRecommendations(
                    pulseVertical,
                    category,
                    recommendations,
                    shouldReceiveRecommendations,
                    adId,
                    shouldAnimateRecommendations,
                    true
                )
            } else if (
                companyProfile?.recommendationsVariant.equals(
                    "NormalRecommendations",
                    ignoreCase = true
                )
            ) {
                showRecommendations(
                    pulseVertical,
                    category,
                    recommendations,
                    shouldReceiveRecommendations,
                    adId,
                    shouldAnimateRecommendations
                )
            }
        } else {
            /* Without a variant from the backend, the ad's feature availability decides
               which recommendations are rendered. */
            if (adFeatureAvailability.isNoRecommendationsEnabled()) {
                /* Recommendations are disabled for this ad, so the section is hidden. */
                objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                    isVisible = false
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            } else if (adFeatureAvailability.isDealerInventoryRecommendationsEnabled()) {
                /* Dealer inventory recommendations are enabled for this ad. */
                showRecommendations(
                    pulseVertical,
                    category,
                    recommendations,
                    shouldReceiveRecommendations,
                    adId,
                    shouldAnimateRecommendations,
                    true
                )
            } else {
                // when nothing is available this is the default behaviour for ad pages
                showRecommendations(
                    pulseVertical,
                    category,
                    recommendations,
                    shouldReceiveRecommendations,
                    adId,
                    shouldAnimateRecommendations
                )
            }
        }
    }

    /**
     * Configures the discover view, then either shows preloaded results or fetches them. The
     * dealer flag changes only the endpoint suffix and the item limit.
     */
    @Suppress("NestedBlockDepth")
    private fun showRecommendations(
        pulseVertical: PulseVertical,
        category: String,
        recommendations: DiscoveryResult?,
        shouldReceiveRecommendations: Boolean,
        adId: Long,
        shouldAnimateRecommendations: Boolean,
        isDealerInventoryRecommendation: Boolean = false
    ) {
        val adVertical = pulseVertical.vertical
        // The column count comes from resources, so it can differ by device configuration.
        discoverView.columnCount = resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns)
        discoverView.setRecommendationsMetadata(RecommendationPlacement.OBJECT_PAGE, adVertical, category)
        discoverView.advertisingPlacements = presenter.state.recommendationPlacements

        // The header is only made visible for a successful response with at least one item.
        // Failures and empty results leave it unchanged.
        val callback: (DiscoveryResponse) -> Unit = { discoveryResponse ->
            if (discoveryResponse is DiscoverySuccess) {
                if (discoveryResponse.result.items.isNotEmpty()) {
                    presenter.setRecommendations(discoveryResponse.result)
                    with(objectPageBody.findViewById<View?>(R.id.recommendations_header)) {
                        this?.isVisible = true
                        if (this != null) {
                            ViewCompat.setAccessibilityHeading(this, true)
                        }
                    }
                }
            }
        }

        // Preloaded results take priority: no request is made, shouldReceiveRecommendations is not
        // consulted and no animation runs on this path.
        if (recommendations != null) {
            discoverView.setPreloadedResults(recommendations, callback = callback)

            objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                // The header follows the preloaded items at once, so an empty result keeps it
                // hidden.
                isVisible = recommendations.items.isNotEmpty()
                ViewCompat.setAccessibilityHeading(this, true)
            }
        } else if (shouldReceiveRecommendations) {
            // A null sub-vertical becomes "", so the endpoint and discovery vertical are built
            // around an empty id. For a sub-vertical "abc" the dealer endpoint is "abc-dealer" and
            // the discovery vertical is "android-abc-object".
            val adVerticalId = pulseVertical.subVertical.orEmpty()
            val endpoint = if (isDealerInventoryRecommendation) {
                EndpointName.ObjectPageDynamicVertical("$adVerticalId-dealer")
            } else {
                EndpointName.ObjectPageDynamicVertical(adVerticalId)
            }

            // Dealer inventory requests are capped at 6 items, while normal ones are capped at 48.
            discoverView.loadRecommendationsForAd(
                endpointName = endpoint,
                adId = adId,
                discoveryVertical = "android-$adVerticalId-object",
                placement = RecommendationPlacement.OBJECT_PAGE,
                adVertical = adVertical,
                itemLimit = if (isDealerInventoryRecommendation) 6 else 48,
                callback = callback
            )

            // The animation starts right after the request is issued, without waiting for the
            // callback.
            animateRecommendations(shouldAnimateRecommendations)
        }
    }
}
