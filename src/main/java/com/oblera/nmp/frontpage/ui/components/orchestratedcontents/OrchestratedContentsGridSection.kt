/*
 * Adds the front page's orchestrated-contents block to a lazy grid, choosing the grid items from
 * the section's view state. A hidden state adds nothing, and an empty or error state adds at most
 * one retry panel. A success state adds an optional header and then one grid item per content
 * entry. Recommendations render as item cards and display-ad banners as advertising views.
 * Retrying does not reload anything here: it only sends a retry event through the caller's
 * onUiEvent callback.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerIntermingle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayAdBanner
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Recommendation
import com.oblera.nmp.frontpage.ui.FrontPageAction
import com.oblera.nmp.frontpage.ui.FrontPageFeatureFlagsForPreviewRendering
import com.oblera.nmp.frontpage.ui.FrontPageViewState
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState.OrchestratedContentsEmptyState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState.OrchestratedContentsErrorViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState.OrchestratedContentsHiddenState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState.OrchestratedContentsSuccessViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.RecommendationToItemCardMapper
import com.oblera.nmp.frontpage.ui.helpers.AccessibilityHelper.makeFocusable
import com.oblera.nmp.warp.LocalNmpLogger
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.dna.R

/**
 * The items are added inside the grid's builder, so each call rebuilds this section from the state
 * it is given. The header and retry items use fixed keys, so this section should be added at most
 * once per grid.
 */
internal fun LazyGridScope.orchestratedContentsSection(
    orchestratedContentsViewState: OrchestratedContentsViewState,
    component: FrontpageComponent,
    screenState: FrontPageViewState,
    onUiEvent: (UiEvent) -> Unit,
    advertisingBannerPool: BannerPool
) {
    when (orchestratedContentsViewState) {
        // Hidden emits no grid items at all, not even an empty placeholder.
        OrchestratedContentsHiddenState -> Unit
        // Empty and error are handled the same way, so the user sees the same load-failed panel
        // whether the list is empty or the fetch failed.
        OrchestratedContentsEmptyState, is OrchestratedContentsErrorViewState -> {
            // A component that is not retryable shows nothing in these states.
            if (component.retryable) {
                // maxLineSpan makes the panel fill every column of its row, whatever the column
                // count.
                item(key = "recommendations_empty_item", span = { GridItemSpan(maxLineSpan) }) {
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.LoadFailed,
                        title = stringResource(R.string.generic_error),
                        description = stringResource(com.oblera.nmp.frontpage.R.string.frontpage_suggestions_error),
                        actionLabel = stringResource(R.string.try_again),
                        onRetry = { retryFrontpageComponent(onUiEvent, component) }
                    )
                }
            }
        }
        is OrchestratedContentsSuccessViewState -> {
            // A header that is null, empty or only whitespace adds no item, so no blank title row
            // appears.
            orchestratedContentsViewState.header?.let { header ->
                if (header.isNotBlank()) {
                    item(key = "recommendations_text_header_item", span = { GridItemSpan(maxLineSpan) }) {
                        WarpText(
                            text = header,
                            modifier = Modifier.makeFocusable(header, true),
                            style = WarpTextStyle.Title3
                        )
                    }
                }
            }

            // Item keys come from uniqueDisplayKey and must differ from each other and from the
            // header's fixed key, because Compose lazy grids fail on duplicate keys. Spans: a
            // BannerIntermingle fills a whole row, and every other item takes one cell. For
            // example, in a two-column grid, an intermingled banner sits alone on its row.
            itemsIndexed(
                items = orchestratedContentsViewState.items,
                key = { _, item -> item.uniqueDisplayKey },
                span = { _, item ->
                    when (item) {
                        is BannerInline -> GridItemSpan(1)
                        is BannerIntermingle -> GridItemSpan(maxLineSpan)
                        else -> GridItemSpan(1)
                    }
                }
            ) { index, item ->
                val logger = LocalNmpLogger.current
                // This when has no else branch, so any item that is neither a Recommendation nor a
                // DisplayAdBanner takes its grid slot but draws nothing.
                when (item) {
                    is Recommendation -> {
                        RecommendationToItemCardMapper(item, onUiEvent = onUiEvent)
                    }
                    is DisplayAdBanner -> {
                        // index counts only within items. The header item is not included, so the
                        // first content entry is at index 0.
                        logger.dLocalOnly("Frontpage", "OrchestratedContentsGridSection::${item::class.java.simpleName}: index = $index")
                        // When this flag is off, the ad keeps its grid cell but shows no content.
                        if (FrontPageFeatureFlagsForPreviewRendering.showRecommendationBanner) {
                            // The banner is shown only while the screen is in its normal state. In
                            // any other state the view is still composed, but with showBanner set
                            // to false.
                            AdvertisingItemView(
                                advertisingData = item.advertisingData,
                                position = index,
                                bannerPool = advertisingBannerPool,
                                showBanner = screenState is FrontPageViewState.NormalState
                            )
                        }
                    }
                }
            }
        }
    }
}

// Asks the front page to reload the given component.
private fun retryFrontpageComponent(
    onUiEvent: (UiEvent) -> Unit,
    component: FrontpageComponent
) {
    // Wraps the component in a retry action so the front-page handler can tell which section to
    // reload.
    onUiEvent(UiEvent(action = FrontPageAction.FrontPageComponentRetry(component)))
}
