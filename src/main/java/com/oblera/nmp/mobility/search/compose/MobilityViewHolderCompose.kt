/*
 * Shows one mobility search result inside a RecyclerView row by hosting Compose content in the
 * holder's ComposeView. Binding maps a SearchQuestCell into a MobilitySearchResultViewState, then
 * replaces the view's composition with a themed list or grid item, chosen by the Display given at
 * construction. Click callbacks are wrapped so tracking receives the original cell, not the mapped
 * state.
 */
package com.oblera.nmp.mobility.search.compose

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.compose.grid.MobilityGridResultItem
import com.oblera.nmp.mobility.search.compose.list.MobilityListResultItem
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchResultTrackingType
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler

class MobilityViewHolderCompose(
    private val composeView: ComposeView,
    private val parent: ViewGroup,
    private val display: Display,
    private val searchQuestCellMapper: SearchQuestCellMapper,
) : RecyclerView.ViewHolder(composeView) {

    fun bindViewHolder(
        input: SearchQuestCell,
        isVatDeductibleFilterSelected: Boolean = false,
        onClickAction: ((MobilitySearchResultTrackingType) -> Unit)? = null,
        onHighlightInfoClick: ((MobilitySearchResultTrackingType) -> Unit)? = null,
    ) {
        // The VAT filter flag goes into mapping, so the same cell can produce different view state
        // depending on that filter.
        val mobilitySearchResultModel = searchQuestCellMapper.map(input, isVatDeductibleFilterSelected)

        // Both lambdas capture the raw input, so tracking events carry the cell itself; when a
        // callback is null, the matching click does nothing.
        renderContent(mobilitySearchResultModel, {
            onClickAction?.invoke(MobilitySearchResultTrackingType.SearchQuest(input))
        }, {
            onHighlightInfoClick?.invoke(MobilitySearchResultTrackingType.SearchQuest(input))
        })
    }

    private fun renderContent(
        viewState: MobilitySearchResultViewState,
        onClick: () -> Unit,
        onHighlightInfoClick: (MobilitySearchResultViewState) -> Unit,
    ) {
        // Each bind replaces the whole composition, so a recycled holder shows only the latest
        // cell's state.
        composeView.setContent {
            // A new snackbar handler built from the parent ViewGroup is provided on every bind,
            // giving favorite actions in the item a view to attach snackbars to.
            CompositionLocalProvider(
                LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(parent),
            ) {
                NMPTheme {
                    ViewHolder(
                        state = viewState,
                        onClick = { onClick.invoke() },
                        onHighlightInfoClick = onHighlightInfoClick,
                    )
                }
            }
        }
    }

    /**
     * @param state view model for cell to be rendered
     * @param onClick on click callback
     * @param onHighlightInfoClick callback for the highlight info button
     */
    @Composable
    private fun ViewHolder(
        state: MobilitySearchResultViewState,
        onClick: (listingId: Long) -> Unit,
        onHighlightInfoClick: ((MobilitySearchResultViewState) -> Unit)? = null,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The display mode is fixed per holder, so switching between list and grid needs newly
            // created holders.
            when (display) {
                Display.LIST -> {
                    // In list mode the highlight callback is exposed as the price/location click.
                    MobilityListResultItem(
                        viewState = state,
                        onAdClick = onClick,
                        onPriceLocationClick = onHighlightInfoClick,
                    )
                }
                Display.GRID -> {
                    MobilityGridResultItem(
                        viewState = state,
                        onAdClick = onClick,
                        onHighlightClick = onHighlightInfoClick,
                    )
                }
            }
        }
    }
}
