/*
 * Renders a Recommendation as an ItemCard whose whole surface acts as one clickable, accessible
 * element. RecommendationToItemCardMapper first builds a shared Modifier through itemCardModifier,
 * then picks the ItemCard arguments for each subtype. The Modifier combines a click action from
 * buildClickAction, a long-press favourite action from buildFavouriteAction for classified items
 * only, a content description and visibility tracking. Clicks and views both leave as UiEvent
 * values through the single onUiEvent callback, and favourite state comes from Koin's root scope.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Recommendation
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationClassified
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCms
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.LocalNmpLogger
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import org.koin.compose.koinInject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * Builds the long-press action that opens the favourite dialog for one ad. The spoken label
 * follows isFavourite, so a saved ad offers edit or remove and an unsaved one offers save.
 */
@Composable
private fun buildFavouriteAction(adId: Long, isFavourite: Boolean): AccessibilityActionWithLabel {
    // Keeps the same parameters lambda while adId is unchanged, so each recomposition passes
    // koinInject an identical instance.
    val factoryParams = remember(adId) { { parametersOf(adId) } }
    // Resolved from the global root scope, not from any scope the composition provides, with adId
    // as its injection parameter.
    val factory = koinInject<FavoriteDialogFactory>(
        qualifier = null,
        scope = GlobalContext.get().scopeRegistry.rootScope,
        parameters = factoryParams,
    )

    val snackbarHandler = LocalFavoriteSnackbarHandler.current
    val context = LocalContext.current

    val trackingParams = FavoritesTrackingParams(
        pageType = "Frontpage",
        vertical = PulseVerticalHelper.noVertical,
    )

    // The dialog lambda is remembered against every value it captures, so it is rebuilt only when
    // one of them changes.
    return AccessibilityActionWithLabel(
        action = remember(factory, snackbarHandler, context, adId, trackingParams) {
            {
                factory.showFavoriteDialog(
                    favoriteSnackbarHandler = snackbarHandler,
                    context = context,
                    itemId = adId,
                    itemType = FavoriteItemType.AD.serverType,
                    trackingParams = trackingParams,
                )
            }
        },
        label = if (isFavourite) {
            stringResource(R.string.frontpage_edit_or_remove_from_favourites)
        } else {
            stringResource(R.string.frontpage_save_to_favourites)
        },
    )
}

/**
 * Builds the shared card Modifier: full width, rounded clip, ripple click, one merged semantics
 * node and visibility tracking.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
private fun itemCardModifier(
    modifier: Modifier,
    recommendation: Recommendation,
    onUiEvent: (UiEvent) -> Unit,
): Modifier {
    val clickAction = buildClickAction(recommendation, onUiEvent)
    // Only classified recommendations carry an adId and get a favourite action. The other subtypes
    // get null, so no long-click action is registered for them.
    val favouriteAction = if (recommendation is RecommendationClassified) {
        val favouriteButtonStateProducerParams = remember(recommendation) {
            { parametersOf(recommendation.adId) }
        }
        val favouriteStateProducer = koinInject<FavoriteButtonStateProducer>(
            qualifier = null,
            scope = GlobalContext.get().scopeRegistry.rootScope,
            parameters = favouriteButtonStateProducerParams,
        )
        // Starts as false, so the label reads save until the producer's flow emits. Collection
        // pauses while the lifecycle is below STARTED.
        val isFavourite by favouriteStateProducer
            .isItemFavorite(recommendation.adId)
            .collectAsStateWithLifecycle(initialValue = false)

        buildFavouriteAction(recommendation.adId, isFavourite)
    } else {
        null
    }

    val contentDescription = buildRecommendationDescription(recommendation)

    // Order matters here. The clip comes before clickable so the ripple stays inside the rounded
    // shape. The padding comes after clickable, so the bottom space is part of the touch target.
    return modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clip(WarpTheme.shapes.roundedMedium)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(),
            role = Role.Button,
        ) { clickAction.action() }
        .padding(bottom = WarpTheme.dimensions.space1)
        .clearAndSetSemantics {
            // clearAndSetSemantics drops the children's semantics, so screen readers announce only
            // this description plus the actions defined here.
            this.contentDescription = contentDescription
            // Returning true reports the action as handled. Classified cards pass a null label
            // here and fall back to the default click announcement.
            onClick(label = clickAction.label) { clickAction.action(); true }
            favouriteAction?.let {
                // Registered only when a favourite action exists, which means classified
                // recommendations alone.
                onLongClick(label = favouriteAction.label) { favouriteAction.action(); true }
            }
        }
        .trackRecommendationVisibility(recommendation, onUiEvent)
}

@Composable
fun RecommendationToItemCardMapper(recommendation: Recommendation, onUiEvent: (UiEvent) -> Unit) {
    // Local-only debug log of the concrete subtype name and title for each mapped card.
    val logger = LocalNmpLogger.current
    logger.dLocalOnly(
        "FrontPage",
        "RecommendationComposableMapper::${recommendation::class.java.simpleName}: ${recommendation.title}",
    )

    // Built once before the branch, so every subtype gets the same click, accessibility and
    // tracking behaviour.
    val modifier = itemCardModifier(Modifier, recommendation, onUiEvent)

    // Crossbrand cards show price and location. CMS cards show only illustration, title, badge and
    // style. Classified cards also pass extra price, company name and adId.
    when (recommendation) {
        is RecommendationCrossbrand -> ItemCard(
            modifier = modifier,
            illustration = recommendation.illustration,
            title = recommendation.title,
            price = recommendation.price,
            extraPrice = null,
            brandName = null,
            location = recommendation.location,
            badge = recommendation.badge,
            priceStyle = recommendation.style,
            adId = null,
        )

        is RecommendationCms -> ItemCard(
            modifier = modifier,
            illustration = recommendation.illustration,
            title = recommendation.title,
            price = null,
            extraPrice = null,
            brandName = null,
            location = null,
            badge = recommendation.badge,
            priceStyle = recommendation.style,
            adId = null,
        )

        is RecommendationClassified -> ItemCard(
            modifier = modifier,
            illustration = recommendation.illustration,
            title = recommendation.title,
            price = recommendation.price,
            extraPrice = recommendation.extraPrice,
            brandName = recommendation.companyName,
            location = recommendation.location,
            badge = recommendation.badge,
            adId = recommendation.adId,
            priceStyle = recommendation.style,
        )
    }
}

/**
 * Pairs the navigation event for the subtype with an optional click-tracking event, and supplies
 * an accessibility label for cards that open externally.
 */
@Composable
private fun buildClickAction(
    recommendation: Recommendation,
    onUiEvent: (UiEvent) -> Unit,
): AccessibilityActionWithLabel {
    // An exhaustive expression without else, so every Recommendation subtype maps to a navigation
    // event.
    val navigationEvent = when (recommendation) {
        is RecommendationCrossbrand -> FrontPageNavigation.CrossBrandClicked(recommendation)
        is RecommendationCms -> FrontPageNavigation.CmsClicked(recommendation)
        is RecommendationClassified -> FrontPageNavigation.ClassifiedClicked(recommendation)
    }
    return AccessibilityActionWithLabel(
        action = remember(onUiEvent, navigationEvent, recommendation) {
            {
                // Read when the click happens. With no pulseTracking or no click data, tracking is
                // null and only the navigation is sent.
                val clicked = recommendation.pulseTracking?.click?.let(FrontPageTracking::ItemCardClicked)
                onUiEvent.invoke(
                    UiEvent(
                        navigation = navigationEvent,
                        tracking = clicked,
                    ),
                )
            }
        },
        label = if (recommendation !is RecommendationClassified) {
            stringResource(R.string.frontpage_open_link_in_browser)
        } else {
            null
        },
    )
}

/**
 * Sends ItemCardDisplayed without navigation whenever isVisiblePercentage reports the card visible
 * at the 0.5 threshold. Changes to not visible send nothing.
 */
private fun Modifier.trackRecommendationVisibility(
    recommendation: Recommendation,
    onUiEvent: (UiEvent) -> Unit,
) = isVisiblePercentage(visibleThreshold = 0.5f, onVisibilityChanged = { isVisible ->
    if (isVisible) {
        // Cards without view-tracking data emit no event at all.
        recommendation.pulseTracking?.view?.let { event ->
            onUiEvent.invoke(
                UiEvent(
                    tracking = FrontPageTracking.ItemCardDisplayed(pulseTrackingView = event),
                ),
            )
        }
    }
})
