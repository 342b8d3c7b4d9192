/*
 * Renders one search result cell inside a RecyclerView view holder by hosting Compose content in a
 * ComposeView. Binding resets the item's layout params and replaces the composed content. The
 * composable maps the cell to a view state and supplies a favorite snackbar handler built around
 * the parent view group. It then draws either the grid or the list item, depending on the display
 * mode fixed when the holder was created.
 */
package com.oblera.nmp.recommerce.search.compose

import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import theme.FinnTheme

/**
 * The display mode is set once per holder, so a holder created for one mode only ever renders that
 * layout. The parent view group is kept only to build the snackbar handler.
 */
class RecommerceViewHolderCompose(
    private val composeView: ComposeView,
    private val parent: ViewGroup,
    private val display: Display,
    private val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
) : RecyclerView.ViewHolder(composeView) {
    /**
     * Each call replaces the earlier Compose content, so a recycled holder shows only the latest
     * cell, click handler and config. When onClickAction is left null, null is passed on as the
     * item's click handler.
     */
    fun bindViewHolder(
        input: SearchQuestCell,
        onClickAction: ((String) -> Unit)? = null,
        config: ViewHolderConfig
    ) {
        // Layout params are reset on every bind so the item spans the full RecyclerView width and
        // takes its height from the composed content.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.composeView.setContent { ViewHolder(input, onClickAction, config) }
    }

    @Composable
    private fun ViewHolder(
        cell: SearchQuestCell,
        function: ((String) -> Unit)?,
        viewHolderConfig: ViewHolderConfig,
    ) {
        val applicationContext = composeView.context
        // Mapping runs inside composition, so it is repeated on every recomposition of this
        // content. The holder view's context is used for the cell conversion.
        val landingRecommerceSearchResultItemViewState = recommerceSearchResultViewStateMapper.mapSearchResultComposeItem(cell.toSearchResultComposeItem(applicationContext))
        // The handler provided here is visible to every composable under this provider, including
        // both result item layouts.
        CompositionLocalProvider(
            LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(
                this@RecommerceViewHolderCompose.parent
            ),
        ) {
            FinnTheme {
                Column {
                    when (display) {
                        Display.GRID -> {
                            // Only the grid item receives the row-level values from the config:
                            // the last-in-row flag, the two-line states and callbacks for
                            // location/time and transaction labels, and the image carousel
                            // callback.
                            RecommerceGridResultItem(
                                resultEntry = landingRecommerceSearchResultItemViewState,
                                onClick = function,
                                hasExtras = viewHolderConfig.isLastItemInRow,
                                rowHasTwoLineLocationTime = viewHolderConfig.locationTimeState,
                                shouldShowLocationTimeInTwoLines = viewHolderConfig.onLocationTimeVisible,
                                rowHasTwoLineTransactionLabels = viewHolderConfig.transactionLabelState,
                                shouldShowTransactionLabelsInTwoLines = viewHolderConfig.onTransactionLabelVisible,
                                onImageClick = viewHolderConfig.onImageCarouselSwiped,
                            )
                        }
                        Display.LIST -> {
                            // The list item takes only the view state, the click handler and the
                            // image carousel callback. The config's row fields are ignored here.
                            RecommerceListResultItemV2(
                                resultEntry = landingRecommerceSearchResultItemViewState,
                                onItemClick = function,
                                onImageClick = viewHolderConfig.onImageCarouselSwiped,
                            )
                        }
                    }
                }
            }
        }
    }
}
