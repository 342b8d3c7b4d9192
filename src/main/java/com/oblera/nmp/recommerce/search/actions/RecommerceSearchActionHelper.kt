/*
 * Builds the chain of item layers that places the recommerce add-on cells (the up-to-date cell,
 * the explore entry points, the feedback cards, the content card, the end-of-search feed, the
 * hint, the listing header, the max-page notice and the quick category filter) into a search
 * result list, and creates the Compose-backed view holders that render them. Each layer wraps the
 * one before it, and later positions are computed against the layer they wrap, so cells added
 * earlier shift the indices of cells added later. The enable flags toggled at runtime are kept in
 * fields so that the next rebuild honours them. The header's result count is held in Compose
 * state, and updates to it recompose the header in place.
 */
package com.oblera.nmp.recommerce.search.actions

import android.content.Context
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.oblera.nmp.foundation.search.actions.Ajour
import com.oblera.nmp.foundation.search.actions.FoundationSearchActionHelper
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.LegalText
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.ajour.UpToDateAction
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.LegacyFeedbackCardItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.LegacyFeedbackListItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackCardItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackListItem
import com.oblera.nmp.foundation.search.actions.hint.SearchHintComposable
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import com.oblera.nmp.foundation.search.actions.itemlayer.AffixLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.EmptyLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.actions.maxpage.MaxPageReachedContent
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceSearchListingHeader
import com.oblera.nmp.recommerce.search.compose.commons.SortTooltipUi
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterRowContent
import com.oblera.nmp.recommerce.search.results.SemanticSearchEntryPointHandler
import com.oblera.nmp.recommerce.search.semanticsearch.data.experiment.ExploreEntryPointExperiment
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints.ExploreWithAiCard
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import com.oblera.nmp.recommerce.search.ui.endofsearch.EndOfSearchFiksFerdigFooterComposable
import com.oblera.nmp.recommerce.search.ui.endofsearch.EndOfSearchFiksFerdigHeaderComposable

import no.fenrivex.android.AppEnvironment
import no.fenrivex.dna.R
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.kotlinext.isNotNullOrEmpty

import com.oblera.nmp.warp.NMPTheme
import theme.FinnTheme

/**
 * Extends the foundation helper with recommerceSearchActions as its action set, and holds the
 * presenters and handlers that the composed cells read their state from and send clicks to.
 */
class RecommerceSearchActionHelper(
    private val feedbackHandler: FeedbackHandler,
    private val searchHintPresenter: SearchHintPresenter,
    private val headerActions: RecommerceHeaderActions,
    private val quickCategoryFilterHandler: QuickCategoryFilterHandler,
    private val semanticSearchEntryPointHandler: SemanticSearchEntryPointHandler,
    private val relatedSearchesEntryPointViewMapper: RelatedSearchesEntryPointViewMapper,
    private val upToDatePresenter: UpToDatePresenter,
) : FoundationSearchActionHelper(
    searchActions = recommerceSearchActions,
) {
    // Number of search results shown in the listing header
    private val resultsCountState = mutableIntStateOf(0)

    /**
     * Writing the Compose int state here recomposes any header composition that reads it, because
     * the LegalText view holder reads resultsCountState.intValue inside setContent.
     */
    fun updateResultsCount(hits: Int) {
        resultsCountState.intValue = hits
    }

    /**
     * Creates search action layers before displaying banners
     */
    override fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
    ): Layer {
        // Recommerce does not use this. Everything happens i placeSearchActionLayersAfterDisplayBanners
        return EmptyLayer()
    }

    /*
     * Places search action layers after the display banners based on the provided search results and layers.
     *
     * This function is responsible for dynamically positioning various search-related UI elements
     * (AddOns) in the search results listing.
     *
     * The function takes a [childLayer] as the base and wraps it iteratively with additional layers.
     * The outermost layer is returned, forming a decorator chain for efficient rendering and
     * management of UI components.
     */
    fun placeSearchActionLayersAfterDisplayBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
        displayColumns: Int,
        topBannerCount: Int = 0,
    ): Layer {
        // The up-to-date cell is only placed when there are results and a target index; when null
        // is passed for either, Ajour gets no new layer in this call.
        val shouldDisplayUpToDateCell = searchResults != null && positionOfUpToDateCell != null
        if (shouldDisplayUpToDateCell && positionOfUpToDateCell != null) {
            // The Ajour affix sits directly on the incoming child layer and is enabled at once,
            // because visibility is decided by the condition above rather than by a flag.
            AffixLayer(positionOfUpToDateCell, Ajour, childLayer).also { updateLayer ->
                updateLayer.enabled = true
                setLayer(Ajour, updateLayer)
            }
        }
        // Later layers must wrap Ajour only if it was just registered; otherwise they wrap the raw
        // child layer so a stale Ajour layer is not reused.
        val entryPointSuggestionLayerRecommended =
            if (shouldDisplayUpToDateCell) getLayer(Ajour) else childLayer

        // Registers the BapRefurbishedElectronics layer as hidden; it still serves as the base
        // that both entry-point layers and the non-semantic branch read back through getLayer.
        createLayer(
            searchAction = BapRefurbishedElectronics,
            childLayer = entryPointSuggestionLayerRecommended,
            shouldDisplay = false,
        )

        // Picks the layer the feedback cells will wrap: the secondary entry point, the primary
        // one, or the hidden BapRefurbishedElectronics layer when semantic search is unavailable.
        val entryPointLayer = if (semanticSearchEntryPointHandler.isSemanticSearchAvailable()) {
            // Number of items in the child layer without the top banners.
            val resultsCountWithoutBanners = childLayer.size() - topBannerCount
            // Example: a child layer of 20 items with 2 top banners gives 18 result items, so the
            // primary entry point is shown and, since 18 >= 14, a secondary one is added on top of
            // it.
            val hasEnoughResultItems = resultsCountWithoutBanners >= 14
            // With zero or fewer result items, the primary entry point is skipped and the
            // BapRefurbishedElectronics layer is returned in its place.
            val entryPointOneLayer = createFirstEntryPointLayer(
                showPrimaryEntryPoint = resultsCountWithoutBanners > 0,
                resultsCountWithoutBanners,
                displayColumns = displayColumns,
                topBannerCount = topBannerCount,
            )
            if (hasEnoughResultItems) {
                createSecondEntryPointLayer(
                    resultsCountWithoutBanners,
                    entryPointOneLayer,
                    displayColumns = displayColumns,
                    topBannerCount = topBannerCount,
                )
                // The secondary layer wraps entryPointOneLayer, so it is read back after being
                // registered and becomes the base for the feedback layers.
                getLayer(ExploreSecondaryEntryPoint)
            } else {
                entryPointOneLayer
            }
        } else {
            // Without semantic search, no entry-point layers are created in this call and the
            // chain continues from the hidden BapRefurbishedElectronics layer.
            getLayer(BapRefurbishedElectronics)
        }

        // Aims for index 11 in the entry-point layer and lets the grid alignment move it, so the
        // card does not land next to a full-span cell in a half-filled row.
        val legacyFeedbackPosition =
            calculateGridAlignedPosition(11, entryPointLayer, displayColumns = displayColumns)
        createLayer(
            searchAction = LegacyFeedback,
            childLayer = entryPointLayer,
            shouldDisplay = enableLegacyFeedback,
            position = legacyFeedbackPosition,
        )

        // Index 12 is resolved against the LegacyFeedback layer, so it already counts the legacy
        // card if that card is shown.
        val ratingFeedbackPosition =
            calculateGridAlignedPosition(
                12,
                getLayer(LegacyFeedback),
                displayColumns = displayColumns,
            )
        createLayer(
            searchAction = RatingFeedback,
            childLayer = getLayer(LegacyFeedback),
            shouldDisplay = enableRatingFeedback,
            position = ratingFeedbackPosition,
        )

        // The content card index comes from the caller and may be null; it is aligned against the
        // RatingFeedback layer, so both feedback cards are counted.
        val contentCardPosition =
            calculateGridAlignedPosition(positionOfContentCardCell, getLayer(RatingFeedback), displayColumns = displayColumns)
        createLayer(
            searchAction = SearchContentCard,
            childLayer = getLayer(RatingFeedback),
            shouldDisplay = enableContentCard,
            position = contentCardPosition,
        )
        // The outermost layer is SearchContentCard, so its size and indexing cover every cell
        // placed by this method plus the child layer beneath.
        return getLayer(SearchContentCard)
    }

    /**
     * Adds the secondary explore entry point on top of the primary layer and registers it under
     * ExploreSecondaryEntryPoint; it returns nothing, so the caller reads the result back with
     * getLayer.
     */
    private fun createSecondEntryPointLayer(
        totalItemCount: Int,
        entryPointOneLayer: Layer,
        displayColumns: Int,
        topBannerCount: Int,
    ) {
        // With enough items the position is aligned to the grid, falling back to the calculated one.
        val initCalculatedPosition =
            semanticSearchEntryPointHandler.calculateSecondaryEntryPointPosition(totalItemCount) + topBannerCount
        // Grid alignment is only attempted from 35 result items upward (35 + 1 >= 36); with 18
        // items the handler's position plus the banner offset is used as is.
        val shouldAlignSecondaryPositionToGrid = (totalItemCount + 1) >= 36
        // If alignment gives no index, the unaligned position is used, so an AffixLayer is always
        // given a concrete index.
        val securePosition = if (shouldAlignSecondaryPositionToGrid) {
            calculateGridAlignedPosition(
                initCalculatedPosition,
                entryPointOneLayer,
                displayColumns = displayColumns,
            )
                ?: initCalculatedPosition
        } else {
            initCalculatedPosition
        }
        // Wrapping the primary layer means securePosition is an index into a list that already
        // holds the primary entry point.
        val entryPointTwoLayer =
            AffixLayer(
                securePosition,
                ExploreSecondaryEntryPoint,
                entryPointOneLayer,
            )
        // Enabled unconditionally here, because the caller only invokes this when there are at
        // least 14 result items.
        entryPointTwoLayer.enabled = true
        setLayer(
            ExploreSecondaryEntryPoint,
            entryPointTwoLayer,
        )
    }

    /**
     * Returns the layer the secondary entry point and feedback cells should wrap: a new primary
     * entry-point layer, or the hidden BapRefurbishedElectronics layer when showPrimaryEntryPoint
     * is false.
     */
    private fun createFirstEntryPointLayer(
        showPrimaryEntryPoint: Boolean,
        totalItemCount: Int,
        displayColumns: Int,
        topBannerCount: Int,
    ): Layer = if (showPrimaryEntryPoint) {
        // The handler gives a position within the result items only; adding topBannerCount turns
        // it into an index in a layer that starts with the banners.
        val initCalculatedPosition =
            semanticSearchEntryPointHandler.calculatePrimaryEntryPointPosition(totalItemCount) + topBannerCount
        // The primary entry point is aligned from 12 result items upward; below that, the raw
        // position is used even if it falls mid-row.
        val shouldAlignPrimaryEntryPointToGrid = totalItemCount >= 12
        val securePosition = if (shouldAlignPrimaryEntryPointToGrid) {
            // Alignment is checked against the same layer the affix will wrap, so the predicate
            // inspects the items that will actually surround the entry point.
            val layer = getLayer(BapRefurbishedElectronics)
            calculateGridAlignedPosition(
                initCalculatedPosition,
                layer,
                displayColumns = displayColumns,
            )
                ?: initCalculatedPosition
        } else {
            initCalculatedPosition
        }

        // The layer is built on BapRefurbishedElectronics rather than on Ajour directly, so the
        // hidden layer stays in the chain between them.
        val entryPointOneLayer =
            AffixLayer(
                securePosition,
                ExplorePrimaryEntryPoint,
                getLayer(BapRefurbishedElectronics),
            )
        entryPointOneLayer.enabled = true
        setLayer(
            ExplorePrimaryEntryPoint,
            entryPointOneLayer,
        )
        // Reads back the layer just registered, which is the same instance as entryPointOneLayer.
        getLayer(ExplorePrimaryEntryPoint)
    } else {
        // No primary entry point: the chain continues unchanged from the hidden layer, and any
        // primary layer from an earlier build is not part of this chain.
        getLayer(BapRefurbishedElectronics)
    }

    /**
     * Delegates to GridAlignmentUtils with the column count, the child layer's size and a
     * predicate that marks which indices hold full-span cells; the result may be null, and callers
     * handle that with their own fallback or by passing it on.
     */
    private fun calculateGridAlignedPosition(
        targetPosition: Int?,
        childLayer: Layer,
        displayColumns: Int,
    ): Int? = GridAlignmentUtils.calculateGridAlignedPosition(
        targetPosition,
        displayColumns,
        { position: Int ->
            if (position >= childLayer.size()) {
                // An index past the end of the child layer is treated as free, so a target at or
                // beyond the list size is not pushed away by this check.
                false
            } else {
                val item = childLayer.get(position)
                // Banners and every recommerce search action except BapRefurbishedElectronics
                // count as full-span items that a grid-aligned cell should avoid.
                item is BannerCell || fullSpanSearchActions.contains(item)
            }
        },
        childLayer.size()
    )

    /*
     * Creates search action layers after displaying banners based on the provided search results and layers.
     *
     * This function is responsible for dynamically positioning various search-related UI elements
     * (actions) in the search results listing.
     *
     * The function takes a [childLayer] as the base and wraps it iteratively with additional layers.
     * The outermost layer is returned, forming a decorator chain for efficient rendering and
     * management of UI components.
     */
    override fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
    ): Layer {
        // The end-of-search feed is decided once here, and the same value drives the header layer,
        // the appended cells and the footer, so the three appear or vanish together.
        val enableEndOfSearchFiksFerdigFeed =
            shouldShowEndOfSearchFiksFerdigFeed(searchResults = searchResults)

        // The header affix is placed at the child layer's size, which puts it after every existing
        // item; it is registered even when disabled, so the layers below can always wrap it.
        AffixLayer(childLayer.size(), EndOfSearchFiksFerdigHeader, childLayer).also {
            it.enabled = enableEndOfSearchFiksFerdigFeed
            setLayer(EndOfSearchFiksFerdigHeader, it)
        }

        if (enableEndOfSearchFiksFerdigFeed) {
            val cellListToAppend =
                searchResults?.endOfSearchFeed?.cellList.orEmpty()
            // The feed's cells are appended to the header layer so they follow the header
            // directly; with the feed disabled, nothing is appended.
            getLayer(EndOfSearchFiksFerdigHeader).append(cellListToAppend)
        }

        // The footer shares the header's flag, so it is only shown when the feed cells are
        // present.
        val enableFooter = enableEndOfSearchFiksFerdigFeed
        createLayer(
            searchAction = EndOfSearchFiksFerdigFooter,
            childLayer = getLayer(EndOfSearchFiksFerdigHeader),
            shouldDisplay = enableFooter,
        )

        // Uses the enableHint flag that toggleLayer stores, so a hint hidden earlier stays hidden
        // when the layers are rebuilt.
        val enableSappyCard = enableHint
        createLayer(
            searchAction = SaveSearchHintHeader,
            childLayer = getLayer(EndOfSearchFiksFerdigFooter),
            shouldDisplay = enableSappyCard,
        )

        val enableLegalText = true // We should always display the legal text
        createLayer(
            searchAction = LegalText,
            childLayer = getLayer(SaveSearchHintHeader),
            shouldDisplay = enableLegalText,
        )

        // A null searchResults, or a null flag, counts as not reached, so the notice is hidden.
        val enableMaxPageReached = searchResults?.maxPageNumberReached ?: false
        createLayer(
            searchAction = MaxPageReached,
            childLayer = getLayer(LegalText),
            shouldDisplay = enableMaxPageReached,
        )

        // The explore card at the top of the results is only placed when the TOP_OF_SEARCH_RESULTS
        // experiment variant is active.
        val enableVariantD = semanticSearchEntryPointHandler
            .isExperimentVariantActive(ExploreEntryPointExperiment.TOP_OF_SEARCH_RESULTS)
        createLayer(
            searchAction = SemanticSearchEntryPointVariantD,
            childLayer = getLayer(MaxPageReached),
            shouldDisplay = enableVariantD,
        )
        // The quick category filter row is always enabled and forms the outermost layer, so the
        // returned layer's size covers every cell from this method.
        val enableQuickCategoryFilter = true
        createLayer(
            searchAction = QuickCategoryFilterRow,
            childLayer = getLayer(SemanticSearchEntryPointVariantD),
            shouldDisplay = enableQuickCategoryFilter,
        )

        // Each createLayer above wraps the layer registered just before it, so reordering these
        // steps changes the nesting and which layer is returned.
        return getLayer(QuickCategoryFilterRow)
    }

    /**
     * Creates and returns an appropriate view holder for the given [viewType].
     *
     * This function handles several specific view types, each associated with a dedicated layer
     * and corresponding composable content. The [viewType] determines the type of view to be created.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit,
    ): RecyclerView.ViewHolder {
        // Computed once per view holder, so a holder keeps the list-or-grid layout it was created
        // with.
        val isListDisplayMode = display == Display.LIST

        // Each branch returns as soon as its view type matches, so the order of checks only
        // matters if two actions share a viewType.
        if (viewType == QuickCategoryFilterRow.viewType) {
            val view = ComposeView(viewGroup.context).apply {
                layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                setContent {
                    // Collecting with the lifecycle stops state updates while the host is below
                    // the started state, and the row recomposes whenever the handler emits a new
                    // filter state.
                    val state by quickCategoryFilterHandler.state.collectAsStateWithLifecycle()
                    QuickCategoryFilterRowContent(
                        categoryFilterState = state,
                        onCategoryClick = { category, categoryState ->
                            quickCategoryFilterHandler.onCategorySelected(category, categoryState)
                        },
                    )
                }
            }
            // Top padding is suppressed, and bottom padding follows showSeparatorForType, as in
            // most branches below.
            CommonObjectListUtils.applyItemContainerPadding(
                view = view,
                display = display,
                applyPaddingTop = false,
                applyPaddingBottom = showSeparatorForType(viewType),
            )
            // Unlike the Ajour branch, this holder is not also wrapped in
            // CommonObjectListUtils.fullSpan.
            view.fullSpanCompose(isListDisplayMode = isListDisplayMode)
            return CommonObjectListUtils.createViewHolder(view)
        }

        // No layout params are set for the up-to-date cell before composition; spanning is applied
        // through fullSpanCompose and the fullSpan wrapper.
        if (viewType == Ajour.viewType) {
            val view = ComposeView(viewGroup.context).apply {
                setContent {
                    UpToDateAction(
                        presenter = upToDatePresenter,
                    )
                }
            }
            CommonObjectListUtils.applyItemContainerPadding(
                view = view,
                display = display,
                applyPaddingTop = false,
                applyPaddingBottom = showSeparatorForType(viewType),
            )
            view.fullSpanCompose(
                isListDisplayMode = isListDisplayMode,
            )
            // The holder is wrapped in CommonObjectListUtils.fullSpan as well as the view's
            // fullSpanCompose call.
            return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(view))
        }

        // The hint gets top padding from applyItemContainerPadding because applyPaddingTop is left
        // at its default here.
        if (viewType == SaveSearchHintHeader.viewType) {
            val view = ComposeView(viewGroup.context).apply {
                layoutParams =
                    StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                setContent {
                    SearchHintComposable(
                        presenter = searchHintPresenter,
                    )
                }
            }
            CommonObjectListUtils.applyItemContainerPadding(
                view = view,
                display = display,
                applyPaddingBottom = showSeparatorForType(viewType),
            )
            // setPadding replaces all four paddings, so in grid mode the top and bottom padding
            // applied just above are reset to zero.
            if (!isListDisplayMode) {
                // In grid display mode, add padding to the start and end of the view.
                val padding = view.resources.getDimensionPixelSize(
                    /* id = */ R.dimen.itemcontainer_padding,
                )
                view.setPadding(
                    /* left = */ padding,
                    /* top = */ 0,
                    /* right = */ padding,
                    /* bottom = */ 0,
                )
            }
            // View must span all columns
            return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(view))
        }

        // The LegalText view type renders the listing header with the result count, the map
        // action, the display toggle, sorting and the sort tooltip, plus the legal-text click.
        if (viewType == LegalText.viewType) {
            val view = ComposeView(viewGroup.context).apply {
                layoutParams =
                    StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                setContent {
                    // Reading the snapshot state inside composition makes this header recompose
                    // when updateResultsCount changes the value.
                    val resultsCount = resultsCountState.intValue
                    val sortUiState = headerActions.sortUiStateProvider()

                    // The toggle offers the mode opposite to the current one; for example, a LIST
                    // holder offers GRID, and its click passes GRID to displayOptionChanged.
                    val inverseDisplayMode = if (display == Display.LIST) Display.GRID else Display.LIST
                    // Sort state, tooltip state and the tooltip visibility come from provider
                    // lambdas called during composition, so they are re-read on each
                    // recomposition.
                    RecommerceSearchListingHeader(
                        resultCount = resultsCount,
                        onLegalTextClicked = onLegalTextClicked,
                        onMapClicked = headerActions.onMapClicked,
                        displayOption = inverseDisplayMode,
                        displayOptionChanged = remember(inverseDisplayMode) {
                            { headerActions.displayOptionChanged(inverseDisplayMode) }
                        },
                        sortOptions = sortUiState.options,
                        sort = sortUiState.selected,
                        onSortOptionSelected = sortUiState.onSelect,
                        sortTooltipUi = SortTooltipUi(
                            state = headerActions.calloutStateProvider(),
                            onDismiss = headerActions.onSortTooltipDismiss,
                        ),
                        showSortTooltip = headerActions.showSortItemsRowProvider(),
                    )
                }
            }
            CommonObjectListUtils.applyItemContainerPadding(
                view = view,
                display = display,
                applyPaddingTop = false,
                applyPaddingBottom = showSeparatorForType(viewType),
            )
            // view must span all columns in grid layout
            view.fullSpanCompose(isListDisplayMode = isListDisplayMode)
            return CommonObjectListUtils.createViewHolder(view)
        }

        // Legacy feedback picks a list item or a card item from the display mode captured at
        // creation, and both use the shared feedbackHandler.
        if (viewType == LegacyFeedback.viewType) {
            val view = ComposeView(viewGroup.context).apply {
                setContent {
                    // isListDisplayMode is a plain captured value, not state, so the choice of
                    // layout is fixed for this holder.
                    if (isListDisplayMode) {
                        LegacyFeedbackListItem(
                            feedbackHandler = feedbackHandler,
                        )
                    } else {
                        LegacyFeedbackCardItem(
                            feedbackHandler = feedbackHandler,
                        )
                    }
                }
            }
            CommonObjectListUtils.applyItemContainerPadding(
                view = view,
                display = display,
                applyPaddingBottom = showSeparatorForType(viewType),
            )
            return CommonObjectListUtils.createViewHolder(view)
        }

        // Rating feedback mirrors the legacy branch but passes no handler to its composables.
        if (viewType == RatingFeedback.viewType) {
            val view = ComposeView(viewGroup.context).apply {
                setContent {
                    if (isListDisplayMode) {
                        RatingFeedbackListItem()
                    } else {
                        RatingFeedbackCardItem()
                    }
                }
            }
            CommonObjectListUtils.applyItemContainerPadding(
                view = view,
                display = display,
                applyPaddingBottom = showSeparatorForType(viewType),
            )
            return CommonObjectListUtils.createViewHolder(view)
        }

        // The content card view gets padding and full span here and is also wrapped in the
        // fullSpan holder helper.
        if (viewType == SearchContentCard.viewType) {
            return ComposeView(viewGroup.context).let {
                CommonObjectListUtils.applyItemContainerPadding(
                    view = it,
                    display = display,
                    applyPaddingBottom = showSeparatorForType(viewType),
                )
                it.fullSpanCompose(isListDisplayMode = isListDisplayMode)
                // View must span all columns
                CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(it))
            }
        }

        // BapRefurbishedElectronics calls fullSpanCompose but is not wrapped in fullSpan, and it
        // is excluded from fullSpanSearchActions used in grid alignment.
        if (viewType == BapRefurbishedElectronics.viewType) {
            return ComposeView(viewGroup.context).let {
                CommonObjectListUtils.applyItemContainerPadding(
                    view = it,
                    display = display,
                    applyPaddingBottom = showSeparatorForType(viewType),
                )
                it.fullSpanCompose(isListDisplayMode = isListDisplayMode)
                CommonObjectListUtils.createViewHolder(it)
            }
        }

        // The max-page notice is built through the shared full-span helper, and its content is
        // themed with NMPTheme.
        if (viewType == MaxPageReached.viewType) {
            // View must span all columns
            return viewGroup.context.createFullSpanComposeViewHolder(isListDisplayMode) {
                NMPTheme {
                    // The flags are fixed here: the notice always reports the limit as reached and
                    // the user as having no searches.
                    MaxPageReachedContent(
                        hasSearches = false,
                        isLimitReached = true,
                        onEditSearchClick = remember(onClick) {
                            {
                                // The click passes the MaxPageReached cell itself, so the caller's
                                // onClick can tell which action was tapped; remember keyed on
                                // onClick rebuilds the lambda only when that callback changes.
                                onClick(MaxPageReached)
                            }
                        },
                    )
                }
            }
        }

        // view must span all columns
        if (viewType == EndOfSearchFiksFerdigHeader.viewType) {
            // The end-of-search header is themed with FinnTheme, and a click reports the
            // EndOfSearchFiksFerdigHeader cell through onClick.
            return ComposeView(viewGroup.context).let {
                it.setContent {
                    FinnTheme {
                        EndOfSearchFiksFerdigHeaderComposable(
                            onHeaderClicked = remember(onClick) { { onClick(EndOfSearchFiksFerdigHeader) } },
                        )
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    view = it,
                    display = display,
                    applyPaddingBottom = showSeparatorForType(viewType),
                )
                it.fullSpanCompose(isListDisplayMode = isListDisplayMode)
                CommonObjectListUtils.createViewHolder(it)
            }
        }

        // view must span all columns
        if (viewType == EndOfSearchFiksFerdigFooter.viewType) {
            // The footer matches the header branch and reports EndOfSearchFiksFerdigFooter on
            // click.
            return ComposeView(viewGroup.context).let {
                it.setContent {
                    FinnTheme {
                        EndOfSearchFiksFerdigFooterComposable(
                            onFooterClicked = remember(onClick) { { onClick(EndOfSearchFiksFerdigFooter) } },
                        )
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    view = it,
                    display = display,
                    applyPaddingBottom = showSeparatorForType(viewType),
                )
                it.fullSpanCompose(isListDisplayMode = isListDisplayMode)
                CommonObjectListUtils.createViewHolder(it)
            }
        }

        // The primary entry point renders whatever state the handler's primaryEntryPointState
        // emits, through the shared view mapper.
        if (viewType == ExplorePrimaryEntryPoint.viewType) {
            return ComposeView(viewGroup.context).apply {
                setContent {
                    // A LegacyFavoriteSnackbarHandler bound to the parent ViewGroup is provided so
                    // that composables inside can show favourite snackbars through
                    // LocalFavoriteSnackbarHandler.
                    CompositionLocalProvider(
                        LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(viewGroup),
                    ) {
                        // Lifecycle-aware collection keeps the card in step with the handler's
                        // primary state while the host is at least started.
                        val entryPointState by semanticSearchEntryPointHandler.primaryEntryPointState.collectAsStateWithLifecycle()
                        relatedSearchesEntryPointViewMapper.CreateEntryPoint(
                            entryPointState,
                            semanticSearchEntryPointHandler,
                        )
                    }
                }
            }
                .also { it.fullSpanCompose(isListDisplayMode) }
                .run { CommonObjectListUtils.createViewHolder(this) }
        }
        // Same as the primary branch, but bound to secondaryEntryPointState, so each entry point
        // can show different content.
        if (viewType == ExploreSecondaryEntryPoint.viewType) {
            return ComposeView(viewGroup.context).apply {
                setContent {
                    CompositionLocalProvider(
                        LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(viewGroup),
                    ) {
                        val entryPointState by semanticSearchEntryPointHandler.secondaryEntryPointState.collectAsStateWithLifecycle()
                        relatedSearchesEntryPointViewMapper.CreateEntryPoint(
                            entryPointState,
                            semanticSearchEntryPointHandler,
                        )
                    }
                }
            }
                .also { it.fullSpanCompose(isListDisplayMode) }
                .run { CommonObjectListUtils.createViewHolder(this) }
        }

        // The experiment's explore card at the top of the results is themed with NMPTheme and
        // reads its subtitle from string resources during composition.
        if (viewType == SemanticSearchEntryPointVariantD.viewType) {
            return ComposeView(viewGroup.context).apply {
                setContent {
                    NMPTheme {
                        // context here is the ComposeView's own context, from the apply receiver,
                        // which is the same one taken from the parent ViewGroup.
                        val bodyText =
                            context.getString(R.string.branded_recommerce_explore_entry_card_subtitle)
                        ExploreWithAiCard(
                            bodyText = bodyText,
                            onCardClick = remember(context) {
                                {
                                    // The click is tracked before navigation, so the event is
                                    // recorded even if opening semantic search leaves the screen.
                                    semanticSearchEntryPointHandler.trackExploreEntrypointClicked()
                                    context.openSemanticSearch()
                                }
                            },
                        )
                    }
                }
            }
                .also { it.fullSpanCompose(isListDisplayMode) }
                .run { CommonObjectListUtils.createViewHolder(this) }
        }

        // If the view type is not one of the predefined view types, throw an exception.
        val searchActionsForError = searchActions.map {
            // Each action is listed by class simple name and viewType, so the exception message
            // shows which view types this helper knows.
            Pair(it::class.java.simpleName, it.viewType)
        }
        throw IllegalStateException("Error creating view holder for viewType: $viewType, searchActions available: $searchActionsForError")
    }

    /**
     * Toggles the visibility of a specific layer.
     *
     * @param enable A boolean indicating whether to enable or disable the layer.
     * @param searchActionCell The search action cell for which the layer visibility should be toggled.
     * @param searchResults The search results data. Can be null.
     */
    override fun toggleLayer(
        enable: Boolean,
        searchActionCell: SearchActionCell,
        searchResults: SearchResults?,
    ) {
        // The four named actions also store their flag, because
        // placeSearchActionLayersAfterDisplayBanners and createSearchActionLayersAfterBanners read
        // those flags on the next rebuild; other actions only toggle their current layer.
        when (searchActionCell) {
            LegacyFeedback -> {
                // Storing the flag first means a rebuild after this call keeps the new state even
                // if the layer is recreated.
                enableLegacyFeedback = enable
                getLayer(LegacyFeedback).also {
                    it.enabled = enable
                }
            }

            RatingFeedback -> {
                enableRatingFeedback = enable
                getLayer(RatingFeedback).also {
                    it.enabled = enable
                }
            }

            SearchContentCard -> {
                enableContentCard = enable
                getLayer(SearchContentCard).also {
                    it.enabled = enable
                }
            }

            SaveSearchHintHeader -> {
                enableHint = enable
                getLayer(SaveSearchHintHeader).also {
                    it.enabled = enable
                }
            }

            else -> {
                // For any other action only the layer already registered is changed, so a later
                // rebuild returns to the value chosen in the build methods.
                getLayer(searchActionCell).also {
                    it.enabled = enable
                }
            }
        }
    }

    /**
     * Its result drives applyPaddingBottom in every onCreateViewHolder branch that pads, so
     * search-action view types get no separator bottom padding.
     */
    override fun showSeparatorForType(viewType: Int): Boolean {
        // Search actions have no separator.
        return !isSearchAction(viewType)
    }

    private fun shouldShowEndOfSearchFiksFerdigFeed(
        searchResults: SearchResults?,
    ): Boolean {
        // The feed needs an action with id FIKS_FERDIG in the metadata; a null result, metadata or
        // action list fails this check, and passing it proves searchResults is not null below.
        if (searchResults?.metadata?.actions?.any { it.id == "FIKS_FERDIG" } == true) {
            // A FIKS_FERDIG action with a null or empty cell list still returns false, so the
            // header and footer never appear around an empty feed.
            if (searchResults.endOfSearchFeed?.cellList.isNotNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the appropriate span size for a given [viewType].
     *
     * Result of this function should be passed to RecyclerView.GridLayoutManager.SpanSizeLookup.getSpanSize
     * @param viewType The view type of the item.
     * @param gridLayoutSpanSize The span size of the grid layout.
     * @return The span size for the item. 1 if the item should take up only one column.
     * gridLayoutSpanSize if the item should span all columns.
     */
    fun getSpanSize(viewType: Int, gridLayoutSpanSize: Int): Int {
        // Example: with a 2-column grid, any search action view type (or type 2) returns 2 and
        // takes the full row, while any other type returns 1.
        if (fullSpanViewTypes.contains(viewType)) {
            return gridLayoutSpanSize
        } else {
            return 1
        }
    }

    /**
     * Context extension shared by the full-span branches: it sets the given content, applies
     * fullSpanCompose for the display mode and wraps the view in a plain holder.
     */
    private fun Context.createFullSpanComposeViewHolder(
        isListDisplayMode: Boolean,
        content: @Composable () -> Unit,
    ): RecyclerView.ViewHolder {
        return ComposeView(this)
            .also {
                it.setContent(content)
                it.fullSpanCompose(isListDisplayMode = isListDisplayMode)
            }
            .run { CommonObjectListUtils.createViewHolder(this) }
    }

    /**
     * Initialised during construction from the action list, and read later by the grid-alignment
     * predicate to decide which items count as full-span.
     */
    private val fullSpanSearchActions = recommerceSearchActions.filterNot {
        it is BapRefurbishedElectronics
    }

    /**
     * The search actions are the ones handed to the parent, so every search action view type,
     * including BapRefurbishedElectronics, gets the full grid span in getSpanSize.
     */
    @Suppress("MagicNumber")
    private val fullSpanViewTypes = listOf(2) + searchActions.map { it.viewType }
}
