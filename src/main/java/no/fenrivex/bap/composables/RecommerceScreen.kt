/*
 * Builds a Recommerce screen in which a recommendations grid carries the ad page sections as its
 * header, with a row of sticky buttons laid over the bottom for Recommerce results.
 * RecommerceScreen collects advertising placements from the view model, creates one banner pool,
 * and restores or creates a staggered-grid scroll state that it also hands to the view model. The
 * grid gets callbacks that forward loading, paging, long presses and request cancellation to the
 * view model. ScreenContent stacks the top, middle and bottom sections in a column, passing each
 * the same model, state, result and banner pool.
 */
package no.fenrivex.bap.composables

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import no.fenrivex.bap.composables.recommendations.RecommendationsGridContainer
import no.fenrivex.bap.composables.sections.ScreenBottomSection
import no.fenrivex.bap.composables.sections.ScreenMiddleSection
import no.fenrivex.bap.composables.sections.ScreenTopSection
import no.fenrivex.bap.composables.shipit.stickybutton.ShipItStickyButtons
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import org.koin.androidx.compose.koinViewModel

/**
 * Entry point for Recommerce screen.
 * Reuses the object page sections and shows them as the header of the recommendations grid.
 */

@Composable
fun RecommerceScreen(
    context: Context? = LocalContext.current,
    model: RecommerceViewModel = koinViewModel(),
    screenState: RecommerceObjectPageState,
    adResult: RecommerceResult,
    onOpenMapClicked: (AdLocation, adId: String?) -> Unit,
    showProfile: (String) -> Unit,
    openContact: (Boolean) -> Unit,
    onMakeOfferButtonClicked: (isAuthorized: Boolean, isOfferDialog: Boolean) -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
) {
    // Collected as Compose state, so the grid recomposes whenever the view model emits new
    // placements.
    val placements by model.advertisingRecommendationPlacements.collectAsState()

    // The grid and the header sections receive this same pool.
    val bannerPool = rememberAdvertisingBannerPool()

    // With the saver, the grid position can be restored after recreation. The initializer runs
    // only when nothing is restored: it reuses a state the view model already holds, or else
    // starts a fresh one at the top.
    val scrollState = rememberSaveable(saver = LazyStaggeredGridState.Saver) {
        model.scrollState ?: LazyStaggeredGridState()
    }

    // Runs each time the screen enters composition or the remembered state changes. The model
    // always receives the state the grid uses, so the model and the grid share one instance.
    LaunchedEffect(scrollState) {
        if (model.scrollState !== scrollState) {
            model.scrollState = scrollState
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Header content, recommendation loading and paging all come from the same view model. The
        // getRecommendations lambda captures the adResult of the current composition.
        RecommendationsGridContainer(
            screenState = screenState,
            lazyListState = scrollState,
            content = {
                ScreenContent(
                    model = model,
                    state = screenState,
                    result = adResult,
                    bannerPool = bannerPool,
                    onOpenMapClicked = onOpenMapClicked,
                    showProfile = showProfile,
                    openContact = openContact,
                    onMakeOfferButtonClicked = onMakeOfferButtonClicked,
                )
            },
            bottomSpacing = { },
            getRecommendations = { model.getRecommendations(adResult) },
            loadMoreRecommendations = { model.loadMoreRecommendations() },
            advertisingBannerPool = bannerPool,
            advertisingRecommendationPlacements = placements,
            onItemLongPressed = { itemId -> model.onItemLongPressed(context, itemId) },
            recommendationsLoginTrigger = model.recommendationsLoginTrigger,
            onItemClicked = onItemClicked,
            onItemDisplayed = onItemDisplayed,
            cancelActiveRequests = { model.cancelActiveRequests() },
        )
        // Only the Recommerce variant shows sticky buttons. The smart cast hands
        // ShipItStickyButtons the narrowed result type.
        if (adResult is RecommerceResult.Recommerce) {
            // Declared after the grid inside the Box, so it draws on top of the grid and is pinned
            // to the bottom center.
            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                // The button's Boolean becomes the first argument of onMakeOfferButtonClicked, and
                // isOfferDialog is always false on this path.
                ShipItStickyButtons(model, scrollState, screenState, adResult) { isMyOwnAd -> onMakeOfferButtonClicked(isMyOwnAd, false) }
            }
        }
    }
}

/**
 * This column becomes the grid header through the content lambda, so the sections scroll with the
 * recommendations.
 */
@Composable
private fun ScreenContent(
    context: Context? = LocalContext.current,
    model: RecommerceViewModel,
    state: RecommerceObjectPageState,
    result: RecommerceResult,
    bannerPool: BannerPool,
    onOpenMapClicked: (AdLocation, adId: String?) -> Unit,
    showProfile: (String) -> Unit,
    openContact: (Boolean) -> Unit,
    onMakeOfferButtonClicked: (Boolean, Boolean) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ScreenTopSection(
            context,
            state,
            model,
            result
        )
        ScreenMiddleSection(
            context,
            state,
            bannerPool,
            model,
            result,
            showProfile,
            openContact,
            onMakeOfferButtonClicked
        )
        // Unlike the top and middle sections, which take the nullable context as is, this section
        // gets the composition's LocalContext when the passed context is null. It is also the only
        // section that receives onOpenMapClicked.
        ScreenBottomSection(
            context = context ?: LocalContext.current,
            recommerceViewModel = model,
            screenState = state,
            adResult = result,
            advertisingBannerPool = bannerPool,
            onOpenMapClicked = onOpenMapClicked
        )
    }
}
