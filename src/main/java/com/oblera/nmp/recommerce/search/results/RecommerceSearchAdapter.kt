/*
 * Feeds a RecyclerView of search results from a stack of layers: raw result cells, banners
 * interspersed at intervals after any top banners, and search-action rows placed around them.
 * rootLayer is the single source for item count, ids, view types and items. setResult rebuilds the
 * stack, registers this adapter as the layer listener and recomputes per-row helper data. Later
 * inserts, deletes and moves arrive through the Layer.Listener callbacks, which refresh the row
 * helpers before notifying RecyclerView. Compose cells in the same grid row share MutableState
 * objects, so one cell switching to a two-line layout switches its whole row.
 */
package com.oblera.nmp.recommerce.search.results

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.model.BannerContainerViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.BannerContainerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.itemlayer.EmptyLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.IntersperseWithIntervalListLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.actions.itemlayer.RawLayer
import com.oblera.nmp.foundation.search.controller.SearchPageEvent
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import com.oblera.nmp.recommerce.search.actions.BapRefurbishedElectronics
import com.oblera.nmp.recommerce.search.actions.EndOfSearchFiksFerdigFooter
import com.oblera.nmp.recommerce.search.actions.EndOfSearchFiksFerdigHeader
import com.oblera.nmp.recommerce.search.actions.ExplorePrimaryEntryPoint
import com.oblera.nmp.recommerce.search.actions.ExploreSecondaryEntryPoint
import com.oblera.nmp.recommerce.search.actions.RecommerceHeaderActions
import com.oblera.nmp.recommerce.search.actions.RecommerceSearchActionHelper
import com.oblera.nmp.recommerce.search.actions.SortUiState
import com.oblera.nmp.recommerce.search.compose.RecommerceViewHolderCompose
import com.oblera.nmp.recommerce.search.compose.ViewHolderConfig
import com.oblera.nmp.recommerce.search.compose.commons.shouldShowBottomSection
import com.oblera.nmp.recommerce.search.refurbishedelectronics.RefurbishedElectronicsComposable
import com.oblera.nmp.recommerce.search.refurbishedelectronics.RefurbishedElectronicsResponse
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter
import no.fenrivex.searchutils.getColumns
import no.ralrizo.search.commons.Vertical
import java.lang.ref.WeakReference
import kotlin.math.min
import theme.FinnTheme

/**
 * onMapClicked is not stored as a property; it is only handed to the header actions built below.
 */
internal class RecommerceSearchAdapter(
    private val presenter: RecommerceSearchPagePresenter,
    var display: Display,
    private val bannerPool: BannerPool,
    private val onItemClicked: (adId: String) -> Unit,
    onMapClicked: () -> Unit = {},
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Layer.Listener,
    SeparatorDecorationAdapter {
    // Wraps the item layer with interspersed banners. Only setResult with non-null results
    // replaces it, so a null result keeps the previous banner layer as the child of the new root.
    private var interspersedBannerLayer: Layer = EmptyLayer()
    // Outermost layer that every RecyclerView query goes through; it starts empty, so the count is
    // zero until setResult runs.
    private var rootLayer: Layer = EmptyLayer()
    private var itemLayer: RawLayer? = null
    // Last banner-enabled flag, reused by shouldEnableBanners when results are null.
    private var enableInterspersedBannerLayer = false
    // Held weakly so the adapter does not keep the RecyclerView alive; layer callbacks skip the
    // row recompute when it is null or cleared.
    private var attachedRecyclerView: WeakReference<RecyclerView>? = null
    // Total result number from the last setResult, used as the total for the entry-point load
    // checks and passed to the action helper.
    private var hits: Int = 0
    private var hasMore: Boolean = false
    // Subscription to the content card state; at most one is kept and it is disposed when the
    // adapter detaches.
    private var searchContentCardDisposable: Disposable? = null
    private val headerActions =
        RecommerceHeaderActions(
            onMapClicked = onMapClicked,
            displayOptionChanged = {
                presenter.handleDisplayType(
                    SearchPageEvent.DisplayType(it),
                )
                presenter.loadNewSearch()
            },
            sortUiStateProvider = {
                val sortOptions = presenter.containerState?.sortOptions ?: emptyList()
                // Find the sort option that's currently selected, or default to the first one
                val selectedSort =
                    sortOptions.find { it.sort == presenter.containerState?.selectedSort }
                        ?: sortOptions.firstOrNull()

                SortUiState(
                    options = sortOptions,
                    selected = selectedSort,
                    onSelect = { sort ->
                        presenter.containerState?.selectedSort = sort.sort
                        presenter.searchPageController.event.send(
                            SearchPageEvent.SortOrder(
                                MenubarFactory.TYPE.SORT.type,
                                sort.sort,
                            ),
                        )
                    },
                )
            },
            calloutStateProvider = {
                presenter.tooltipHandler.sortTooltipCalloutState
            },
            onSortTooltipDismiss = {
                presenter.tooltipHandler.closeSortTooltip()
            },
            showSortItemsRowProvider = {
                presenter.containerState?.isSortExperimentChallenger ?: false
            },
        )

    // The presenter fills two roles here, as search hint presenter and as up-to-date presenter.
    private val searchActionHelper =
        RecommerceSearchActionHelper(
            feedbackHandler = presenter.feedbackHandler,
            searchHintPresenter = presenter,
            headerActions = headerActions,
            quickCategoryFilterHandler = presenter.quickCategoryFilterHandler,
            semanticSearchEntryPointHandler = presenter.semanticSearchEntryPointHandler,
            relatedSearchesEntryPointViewMapper = presenter.relatedSearchesEntryPointViewMapper,
            upToDatePresenter = presenter,
        )

    /** Map of item indices to their row indices for row-based operations */
    private var itemRowIndex: IntArray = IntArray(0)

    /** Boolean array indicating which rows have bottom sections */
    private var rowHasBottomSection: BooleanArray = BooleanArray(0)

    /** Map of row indices to their two-line location/time states */
    private var rowHasTwoLineLocationTime: MutableMap<Int, MutableState<Boolean>> =
        mutableMapOf()

    /** Map of row indices to their two-line transaction label states */
    private var rowHasTwoLineTransactionLabels: MutableMap<Int, MutableState<Boolean>> =
        mutableMapOf()

    // These flags are read straight from the action helper, so they reflect its current state
    // rather than a copy.
    val enableHint get() = searchActionHelper.enableHint
    val enableLegacyFeedback get() = searchActionHelper.enableLegacyFeedback
    val enableRatingFeedback get() = searchActionHelper.enableRatingFeedback
    val enableContentCard get() = searchActionHelper.enableContentCard

    init {
        // Stable ids require getItemId to return the same id for the same item across rebinds and
        // layer changes.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = rootLayer.size()

    fun getItem(position: Int): Any = rootLayer.get(position)

    // Span size depends only on the view type, and the action helper resolves it against the
    // grid's span count.
    fun getSpanSize(
        position: Int,
        gridLayoutSpanSize: Int,
    ): Int = searchActionHelper.getSpanSize(getItemViewType(position), gridLayoutSpanSize)

    // Search actions carry their own id and banners derive one from their position. Every other
    // item falls back to its hashCode, so equal cells get equal ids.
    override fun getItemId(position: Int): Long {
        val item = rootLayer.get(position)

        return when (item) {
            is SearchActionCell -> item.itemId
            is BannerCell -> item.getAdapterUniqueId(position)
            else -> item.hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a SearchActionCell must be a Cell, or the cast throws
        // ClassCastException.
        return when (val item = rootLayer.get(position)) {
            is SearchActionCell -> item.viewType
            else -> (item as Cell).viewType
        }
    }

    override fun showSectionDivider(position: Int): Boolean = super.showSectionDivider(position)

    override fun allowItemDividerAbove(position: Int): Boolean = super.allowItemDividerAbove(position)

    override fun allowItemDividerBelow(position: Int): Boolean = super.allowItemDividerBelow(position)

    // The range guard comes first, so an out-of-range position never reaches getItemViewType and
    // its rootLayer lookup.
    override fun allowItemDividerAnySide(position: Int): Boolean =
        when {
            // Out of range, should never happen
            position < 0 || position >= rootLayer.size() -> false

            else -> searchActionHelper.showSeparatorForType(getItemViewType(position))
        }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        when {
            // Search-action types are checked first, so they take precedence over the banner and
            // Compose branches below.
            searchActionHelper.isSearchAction(viewType) -> {
                return searchActionHelper.onCreateViewHolder(
                    viewGroup = viewGroup,
                    viewType = viewType,
                    display = display,
                    onClick = this::onSearchActionClicked,
                    onSaveSearchClicked = presenter::onSearchHintSave,
                    onLegalTextClicked = presenter::onLegalTextClicked,
                )
            }

            // View type 2 is the banner path: a container from the banner pool, with padding
            // cleared and wrapped to span the full row.
            viewType == 2 -> {
                val bannerWidth = viewGroup.resources.getDimensionPixelSize(R.dimen.padding_small)
                val bannerContainer = bannerPool.createBannerContainer(viewGroup, bannerWidth)
                bannerContainer.setPadding(0, 0, 0, 0)
                return CommonObjectListUtils.fullSpan(
                    CommonObjectListUtils.createViewHolder(
                        bannerContainer,
                    ),
                )
            }

            // View type 4 gets a Compose holder; any other type not claimed above throws.
            shouldUseCompose(viewType) -> {
                return createComposeViewHolder(
                    parent = viewGroup,
                    display = display,
                    recommerceSearchResultViewStateMapper = presenter.recommerceSearchResultViewStateMapper,
                )
            }

            else -> {
                throw IllegalStateException(
                    "Unsupported view type in recommerce search: $viewType",
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Trigger semantic search entry point loads based on the current position
        presenter.semanticSearchEntryPointHandler.checkAndTriggerPrimaryEntryPointLoad(
            currentPosition = position,
            totalItems = hits,
            searchParams = presenter.state.params,
        )
        presenter.semanticSearchEntryPointHandler.checkAndTriggerSecondaryEntryPointLoad(
            currentPosition = position,
            totalItems = hits,
            searchParams = presenter.state.params,
        )
        // Refurbished electronics, content card and search-action rows are bound here and return
        // early, so the Cell cast below applies only to the remaining items.
        if (handleSpecialViewTypes(holder)) return
        // The tracking vertical comes from the current search key and is only used for
        // carousel-swipe tracking in the view holder config.
        val vertical = PulseVerticalHelper.verticalFromSearchKey(presenter.state.searchKey)
        val item = getItem(position) as Cell
        val viewType = holder.itemViewType

        when (viewType) {
            2 -> onBindBanner(holder, item as BannerCell, position)

            else -> {
                // A Compose view type with a holder of any other class is treated as an error
                // rather than skipped.
                if (shouldUseCompose(viewType) && holder is RecommerceViewHolderCompose) {
                    // The smart-cast assumes every Compose-typed item is a SearchQuestCell; any
                    // other Cell throws here.
                    item as SearchQuestCell
                    // Item-view reporting happens on each bind, so a cell scrolled back into view
                    // is reported again.
                    presenter.onListItemView(item)
                    val adId = item.adId.toString()
                    val config =
                        createViewHolderConfig(
                            position = position,
                            holder = holder,
                            adId = adId,
                            pulseVertical = vertical,
                        )
                    holder.bindViewHolder(item, onItemClicked, config)
                } else {
                    throw IllegalStateException(
                        "Unsupported holder ${holder::class.java.simpleName} for view type $viewType",
                    )
                }
            }
        }
    }

    // The holder gets a fresh ComposeView built from the parent's context, along with the display
    // mode and view-state mapper in effect at creation time.
    private fun createComposeViewHolder(
        parent: ViewGroup,
        display: Display,
        recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
    ): RecommerceViewHolderCompose =
        RecommerceViewHolderCompose(
            ComposeView(parent.context),
            parent,
            display,
            recommerceSearchResultViewStateMapper,
        )

    private fun shouldUseCompose(viewType: Int): Boolean = viewType == 4

    // Returns true when the holder was fully handled here, telling onBindViewHolder to stop.
    private fun handleSpecialViewTypes(holder: RecyclerView.ViewHolder): Boolean =
        when {
            holder.itemViewType == BapRefurbishedElectronics.viewType -> {
                onBindRefurbishedElectronics(holder)
                true
            }

            holder.itemViewType == SearchContentCard.viewType -> {
                onBindContentCard(holder)
                true
            }

            // Search-action holders are treated as handled without further binding work in this
            // adapter.
            searchActionHelper.isSearchAction(holder.itemViewType) -> true

            else -> false
        }

    private fun onBindBanner(
        viewHolder: RecyclerView.ViewHolder,
        bannerCell: BannerCell,
        position: Int,
    ) {
        val bannerContainer = viewHolder.itemView as BannerContainerView
        // The position is stored in the banner view model along with the banner's advertising
        // data.
        val bannerViewModel = BannerContainerViewModel(bannerCell.advertisingData, position)
        bannerContainer.setup(bannerViewModel)
        bannerContainer.load()
    }

    private fun onBindContentCard(holder: RecyclerView.ViewHolder) {
        // Disposing first keeps a single subscription alive even when the content card row is
        // rebound several times.
        searchContentCardDisposable?.dispose()
        searchContentCardDisposable =
            presenter.contentCardHandler
                .contentCardState(presenter.state.searchKey.vertical)
                .subscribe(
                    { card -> onContentCard(card, holder) },
                    { NmpLog.e(it, "Failed to get Braze content card") },
                )
    }

    private fun onContentCard(
        card: ContentCardState,
        holder: RecyclerView.ViewHolder,
    ) {
        // An Empty state removes the content card action from the list instead of leaving a blank
        // row.
        when (card) {
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                (holder.itemView as ComposeView).setContent {
                    // The padding is applied only in grid display; in other display modes the card
                    // is drawn edge to edge.
                    val padding =
                        PaddingValues(
                            horizontal = WarpTheme.dimensions.space2,
                            vertical = WarpTheme.dimensions.space1,
                        )
                    NMPTheme {
                        val contentCardModifier = remember(padding) { Modifier.padding(padding) }
                        val outerModifier =
                            Modifier
                                .thenIf(display == Display.GRID, contentCardModifier)

                        // Each click callback is remembered per card state, so a new ShowCard
                        // value yields new lambdas pointing at the new card.
                        ContentCardComposable(
                            modifier = outerModifier,
                            contentCard = card.contentCard,
                            onCardClicked =
                                remember(card) {
                                    { it: ContentCard ->
                                        presenter.contentCardHandler
                                            .onContentCardClicked(card.contentCard, presenter.view?.context)
                                    }
                                },
                            onPrimaryClicked =
                                remember(card) {
                                    { it: ContentCard ->
                                        presenter.contentCardHandler
                                            .onContentCardPrimaryButtonClicked(
                                                card.contentCard,
                                                presenter.view?.context,
                                            )
                                    }
                                },
                            onBorderlessClicked =
                                remember(card) {
                                    { it: ContentCard ->
                                        presenter.contentCardHandler
                                            .onContentCardBorderlessButtonClicked(
                                                card.contentCard,
                                                presenter.view?.context,
                                            )
                                    }
                                },
                            onDismiss =
                                remember {
                                    { it: ContentCard ->
                                        hideSearchAction(SearchContentCard)
                                        // The card row is hidden before the handler records the
                                        // dismissal.
                                        presenter.contentCardHandler.onContentCardDismissed()
                                    }
                                },
                        )
                    }
                }
            }
        }
    }

    private fun onBindRefurbishedElectronics(holder: RecyclerView.ViewHolder) {
        // Nothing is drawn unless the results are the recommerce implementation with an
        // electronics response that is marked for display and has products.
        val results = presenter.searchResultStateContainer.results
        (results as? RecommerceSearchResultsImpl)?.let { recommerceResults ->
            (recommerceResults.electronicsResponse)?.let { electronicsResponse ->
                (holder.itemView as ComposeView).apply {
                    if (electronicsResponse.shouldDisplay && electronicsResponse.products.isNotNullOrEmpty()) {
                        val columns = getColumns(Vertical.BAP)
                        // Shows at most one row of products: with 5 products and 2 columns, min(5,
                        // 2) gives 2 and subList(0, 2) takes the first two; with 1 product and 3
                        // columns only that one is shown.
                        val adCardCount = min(electronicsResponse.products.size, columns)
                        val adCards = electronicsResponse.products.subList(0, adCardCount)

                        setContent {
                            FinnTheme {
                                RefurbishedElectronicsComposable(
                                    title = electronicsResponse.title,
                                    products = adCards,
                                    button = electronicsResponse.button,
                                    onLinkClicked =
                                        remember(this) {
                                            { url: String ->
                                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                                // The link opens through
                                                // ActivityUtils.safeStartActivity with a VIEW intent
                                                // for the clicked URL.
                                                ActivityUtils.safeStartActivity(context, intent)
                                            }
                                        },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewType = holder.itemViewType
        when {
            // The Compose check comes before the view-type check, so a Compose holder is only
            // invalidated and never treated as a banner.
            holder is RecommerceViewHolderCompose -> {
                holder.itemView.invalidate()
            }

            // Banner containers are handed back through recycle when their holder is reused.
            viewType == 2 -> {
                (holder.itemView as IBannerContainer<*>).recycle()
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is RecommerceViewHolderCompose) {
            // Let the ComposeView wrap its content height
            holder.itemView.post {
                holder.itemView.layoutParams =
                    holder.itemView.layoutParams.apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
            }
        }

        // Both primary and secondary entry points share one view tracking call, and detaching
        // either one cancels that tracking.
        if (holder.itemViewType == ExplorePrimaryEntryPoint.viewType ||
            holder.itemViewType == ExploreSecondaryEntryPoint.viewType
        ) {
            // Track the view of a semantic search entry point
            presenter.semanticSearchEntryPointHandler.trackEntryPointView()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == ExplorePrimaryEntryPoint.viewType ||
            holder.itemViewType == ExploreSecondaryEntryPoint.viewType
        ) {
            presenter.semanticSearchEntryPointHandler.cancelEntryPointViewTracking()
        }
    }

    override fun onInserted(
        child: Layer,
        from: Int,
        count: Int,
    ) {
        // Row helpers are recomputed before RecyclerView is notified, so holders bound as a result
        // of the notification see row indices that match the new layout.
        attachedRecyclerView?.get()?.let(::recomputeRowHelpers)
        notifyItemRangeInserted(from, count)
    }

    override fun onDeleted(
        child: Layer,
        pos: Int,
    ) {
        attachedRecyclerView?.get()?.let(::recomputeRowHelpers)
        notifyItemRemoved(pos)
    }

    override fun onMoved(
        child: Layer,
        from: Int,
        to: Int,
    ) {
        attachedRecyclerView?.get()?.let(::recomputeRowHelpers)
        notifyItemMoved(from, to)
    }

    // Only the max-page row and the two end-of-search rows react to clicks; every other search
    // action is ignored.
    private fun onSearchActionClicked(searchActionCell: SearchActionCell) {
        when (searchActionCell) {
            MaxPageReached -> {
                presenter.onChangeSearchClicked()
            }

            EndOfSearchFiksFerdigHeader, EndOfSearchFiksFerdigFooter -> {
                presenter.openEndOfSearchFeedFiksFerdigSearch()
            }

            else -> Unit
        }
    }

    fun setResult(
        searchResults: SearchResults?,
        recyclerView: LegacyRecyclerView,
    ) {
        // A null result is treated as zero hits, no more data and an empty item list.
        hits = searchResults?.resultNumber ?: 0

        searchActionHelper.updateResultsCount(hits)

        hasMore = searchResults?.isMoreDataAvailable == true

        // Items pass through withUniqueCells before layering, which matters for hashCode-based
        // stable ids.
        val items = searchResults?.withUniqueCells()?.cellList ?: emptyList()

        val itemsLayer = RawLayer(items)
        itemLayer = itemsLayer
        val interspersedBannerCells = searchResults?.bannerCells ?: emptyList()
        val bannerLayer = RawLayer(interspersedBannerCells)

        // Handle topBanners if results is RecommerceSearchResultsImpl
        val impl = searchResults as? RecommerceSearchResultsImpl
        // Top banners exist only for the recommerce implementation; other result types get an
        // empty top layer whose size is zero.
        val topBannerLayer =
            if (impl != null) {
                val topBannerCells = impl.topBannerCells ?: emptyList()
                RawLayer(topBannerCells)
            } else {
                EmptyLayer()
            }
        // Intervals depend on the current column count, and repeatLast reuses the last interval
        // for the rest of the list, so banners keep appearing past the end of the list.
        val bannerIntervals: List<Int> =
            searchResults?.let { it.bannerIntervals(presenter.displayColumns) } ?: emptyList()
        if (searchResults != null) {
            interspersedBannerLayer =
                IntersperseWithIntervalListLayer(
                    parentLayer = itemsLayer,
                    listLayer = bannerLayer,
                    top = topBannerLayer,
                    intervals = bannerIntervals,
                    repeatLast = true, // Repeat the last interval
                )
        }

        // Enabling is applied to the banner layer before it is wrapped by the action layers.
        val enableBanners = shouldEnableBanners(searchResults, bannerIntervals)
        setBannersEnabled(enableBanners)

        // The top banner count is passed on, so action cells at fixed positions can account for
        // banners placed above the items.
        val baseLayer =
            searchActionHelper.placeSearchActionLayersAfterDisplayBanners(
                searchResults = searchResults,
                childLayer = interspersedBannerLayer,
                positionOfUpToDateCell = presenter.state.positionOfUpToDateCell,
                positionOfContentCardCell = presenter.contentCardHandler.positionOfCell,
                displayColumns = presenter.displayColumns,
                topBannerCount = topBannerLayer.size(),
            )

        rootLayer =
            searchActionHelper.createSearchActionLayersAfterBanners(
                searchResults = searchResults,
                childLayer = baseLayer,
            )

        // The listener is attached before the electronics row is shown or hidden, and the row
        // helpers are computed after that, so they cover the final layer structure.
        rootLayer.listener = this

        // Handle electronics response if present
        val recommerceResults = searchResults as? RecommerceSearchResultsImpl
        updateRefurbishedElectronicsItem(recommerceResults?.electronicsResponse)

        recomputeRowHelpers(recyclerView)

        // A full refresh follows, because the whole layer tree was replaced.
        notifyDataSetChanged()
    }

    /**
     * Recompute all row-based helper data structures.
     * This should be called whenever the layout structure changes (setResult, inserts, deletes, etc.)
     */
    private fun recomputeRowHelpers(recyclerView: RecyclerView) {
        // Order matters: the bottom-section array and both state maps are sized from itemRowIndex,
        // so it must be computed first.
        computeItemRowIndices(recyclerView)
        computeRowHasBottomSection(recyclerView)
        initializeRowTwoLineLocationTimeStates()
        initializeRowTransactionLabelStates()
    }

    /**
     * Compute row indices for all items based on their span sizes.
     */
    private fun computeItemRowIndices(recyclerView: RecyclerView) {
        // Without a GridLayoutManager every item is counted as one span in a single-column grid.
        val spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val totalItems = rootLayer.size()

        itemRowIndex = IntArray(totalItems)

        var currentRow = 0
        var currentSpanOccupied = 0

        // Rows fill greedily. With spanCount 2 and span sizes 2,1,1,1,2 the items land in rows
        // 0,1,1,2,3, because the third item fills row 1 exactly and the fifth does not fit beside
        // the fourth.
        for (i in 0 until totalItems) {
            val spanSize = getSpanSize(i, spanCount)

            // If this item won't fit in the current row, move to next row
            if (currentSpanOccupied + spanSize > spanCount) {
                currentRow++
                currentSpanOccupied = 0
            }

            itemRowIndex[i] = currentRow
            currentSpanOccupied += spanSize
        }
    }

    /**
     * Compute which rows have bottom sections by checking the SearchQuestCell items.
     */
    private fun computeRowHasBottomSection(recyclerView: RecyclerView) {
        // Initialize the boolean array
        val maxRowIndex = itemRowIndex.maxOrNull() ?: 0
        // With no items maxOrNull is null, so the array still has one slot for row 0.
        rowHasBottomSection = BooleanArray(maxRowIndex + 1)

        for (i in 0 until rootLayer.size()) {
            val rowIndex = itemRowIndex[i]
            val item = rootLayer.get(i)

            // Only check SearchQuestCell items for bottom section
            if (item is SearchQuestCell) {
                // Each result cell is mapped to its view state here just to test for a bottom
                // section; one such cell marks its whole row.
                val recommerceSearchResultViewStateMapper = presenter.recommerceSearchResultViewStateMapper
                val context = recyclerView.context
                val composeItem = item.toSearchResultComposeItem(context)
                val viewState =
                    recommerceSearchResultViewStateMapper.mapSearchResultComposeItem(
                        composeItem,
                    )
                if (viewState != null && shouldShowBottomSection(viewState)) {
                    rowHasBottomSection[rowIndex] = true
                }
            }
        }
    }

    /**
     * Initialize two-line location time states for each row.
     */
    private fun initializeRowTwoLineLocationTimeStates() {
        val maxRowIndex = itemRowIndex.maxOrNull() ?: 0
        for (rowIndex in 0..maxRowIndex) {
            // Every recompute replaces the row's state with a new false state, so earlier two-line
            // decisions are reset and holders must rebind to pick up the new objects.
            rowHasTwoLineLocationTime[rowIndex] = mutableStateOf(false)
        }
    }

    /**
     * Initialize two-line transaction label states for each row.
     */
    private fun initializeRowTransactionLabelStates() {
        val maxRowIndex = itemRowIndex.maxOrNull() ?: 0

        for (rowIndex in 0..maxRowIndex) {
            rowHasTwoLineTransactionLabels[rowIndex] = mutableStateOf(false)
        }
    }

    /**
     * Update refurbished electronics item based on the response.
     */
    private fun updateRefurbishedElectronicsItem(response: RefurbishedElectronicsResponse?) {
        // The same display rule as onBindRefurbishedElectronics decides whether the electronics
        // action row exists at all.
        if (response != null &&
            response.shouldDisplay &&
            response.products.isNotNullOrEmpty()
        ) {
            showSearchAction(BapRefurbishedElectronics)
        } else {
            hideSearchAction(BapRefurbishedElectronics)
        }
    }

    fun isEmpty(): Boolean = rootLayer.size() == 0

    // This checks the layer type, not its size; isEmpty checks the size.
    fun hasResult(): Boolean = rootLayer !is EmptyLayer

    fun showSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.show(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.hide(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun setBannersEnabled(enabled: Boolean) {
        enableInterspersedBannerLayer = enabled
        // The flag is kept in the adapter as well as on the layer, so a later setResult with null
        // results can reuse it.
        interspersedBannerLayer.enabled = enabled
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    // The deletion reaches RecyclerView through the layer listener and onDeleted, not through a
    // direct notify here.
    fun delete(position: Int) {
        rootLayer.delete(position)
    }

    private fun shouldEnableBanners(
        searchResults: SearchResults?,
        bannerIntervals: List<Int>,
    ): Boolean {
        // Null results keep whatever banner state was set last.
        if (searchResults == null) {
            return enableInterspersedBannerLayer
        }

        val shouldShowEndOfSearchFiksFerdigFeed =
            presenter.shouldShowEndOfSearchFiksFerdigFeed()

        // With intervals starting at 6 and the end-of-search feed shown, 4 results give 4 <= 6 and
        // banners are disabled, while 10 results leave them enabled. With no intervals the
        // threshold is 0, so only a zero result count disables them.
        val minIntervalBeforeBanner = bannerIntervals.firstOrNull() ?: 0
        val enableBecauseOfNoFiksFerdig =
            !(
                shouldShowEndOfSearchFiksFerdigFeed &&
                    searchResults.resultNumber <= minIntervalBeforeBanner
            )

        return searchResults.bannerCells.isNotEmpty() && enableBecauseOfNoFiksFerdig
    }

    private fun createViewHolderConfig(
        position: Int,
        holder: RecyclerView.ViewHolder,
        adId: String,
        pulseVertical: PulseVertical,
    ): ViewHolderConfig {
        // Get the row states from the centralized method
        val (isLastItemInRow, locationTimeState, transactionLabelState) = getRowStates(position)

        return ViewHolderConfig(
            isLastItemInRow = isLastItemInRow,
            locationTimeState = locationTimeState,
            onLocationTimeVisible = {
                if (!locationTimeState.value) {
                    locationTimeState.value = true
                }
            },
            transactionLabelState = transactionLabelState,
            onTransactionLabelVisible = {
                if (!transactionLabelState.value) {
                    transactionLabelState.value = true
                    // Force a layout pass shortly after the state change
                    holder.itemView.postDelayed({
                        holder.itemView.forceLayout()
                    }, 200)
                }
            },
            onImageCarouselSwiped = {
                presenter.searchResultTracking.trackSwipeInImageCarousel(
                    adId,
                    pulseVertical,
                )
            },
        )
    }

    /**
     * Gets the row states for a given position, creating new states if needed.
     */
    private fun getRowStates(position: Int): Triple<Boolean, MutableState<Boolean>, MutableState<Boolean>> {
        // Safety check: ensure itemRowIndex is computed
        if (itemRowIndex.isEmpty() || position >= itemRowIndex.size) {
            NmpLog.e(
                "RecommerceSearchAdapter",
                "getRowStates called with position $position, but itemRowIndex is empty or position is out of bounds.",
            )
            // The fallback states are fresh and shared with no other cell, so a cell bound this
            // way cannot affect its row.
            return Triple(false, mutableStateOf(false), mutableStateOf(false))
        }

        val rowIndex = itemRowIndex[position]

        // Whether this row has a bottom section, and the row's two-line states
        val isLastItemInRow =
            rowIndex >= 0 &&
                rowIndex < rowHasBottomSection.size &&
                rowHasBottomSection[rowIndex]
        // A missing map entry gets a fresh unshared state, which is not stored back into the map.
        val locationTimeState = rowHasTwoLineLocationTime[rowIndex] ?: mutableStateOf(false)
        val transactionLabelState = rowHasTwoLineTransactionLabels[rowIndex] ?: mutableStateOf(false)

        return Triple(isLastItemInRow, locationTimeState, transactionLabelState)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = WeakReference(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The content card subscription is disposed and the weak reference cleared, so later layer
        // events only notify and no longer recompute row helpers.
        searchContentCardDisposable?.dispose()
        attachedRecyclerView?.clear()
        attachedRecyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
