/*
 * Presents mobility search results in a RecyclerView by stacking layers: result cells,
 * search-action cells placed before banners, ad banners interspersed at intervals, then search
 * actions placed after banners. setResult rebuilds that stack and refreshes everything; later
 * insertions, deletions and moves reported by the root layer become item-level notifications
 * through the Layer.Listener callbacks. Holder creation dispatches on view type: search actions go
 * to the helper, view type 2 to pooled banner containers, view types 8 to 11 to Compose holders,
 * and any other type throws. Binding the content card keeps a single subscription to the content
 * card state, disposed on the next content card bind and on detach.
 */
package com.oblera.nmp.mobility.search.resultpage

import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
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
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.mobility.search.actions.MobilitySearchActionHelper
import com.oblera.nmp.mobility.search.compose.MobilityViewHolderCompose
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.dna.R
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter

class MobilitySearchAdapter(
    private val presenter: MobilitySearchPagePresenter,
    display: Display,
    private val bannerPool: BannerPool,
    private val onItemClicked: (
        MobilitySearchResultTrackingType,
    ) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Layer.Listener,
    SeparatorDecorationAdapter {
    /**
     * Cells of the latest setResult call; null until the first call.
     */
    private var itemLayer: RawLayer? = null
    /**
     * Replaced only when setResult receives non-null results, so a null result keeps the layer
     * built by the previous call.
     */
    private var interspersedBannerLayer: Layer = EmptyLayer()
    /**
     * Read when holders are created and when the content card is composed, so a change only
     * affects holders and content created afterwards.
     */
    var display: Display = display

    /**
     * Every position lookup goes through this layer; it stays an EmptyLayer until setResult runs,
     * which hasResult relies on.
     */
    private var rootLayer: Layer = EmptyLayer()
    private var hasMore = false
    /**
     * Last banner decision, returned again by shouldEnableBanners when results are null.
     */
    private var enableInterspersedBannerLayer = false

    /**
     * The presenter fills three constructor roles of the helper besides its feedback handler.
     */
    private val searchActionHelper = MobilitySearchActionHelper(presenter.feedbackHandler, presenter, presenter)
    /**
     * At most one live content card subscription is kept.
     */
    private var searchContentCardDisposable: Disposable? = null

    init {
        // With stable ids, getItemId must give each item its own id.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return rootLayer.size()
    }

    fun getItem(position: Int): Any {
        return rootLayer[position]
    }

    fun getSpanSize(position: Int, gridLayoutSpanSize: Int): Int {
        return searchActionHelper.getSpanSize(getItemViewType(position), gridLayoutSpanSize)
    }

    /**
     * Search actions bring their own id, banners derive one from their position, and other items
     * fall back to hashCode, so two equal cells would share an id.
     */
    override fun getItemId(position: Int): Long {
        val item = rootLayer[position]
        return when (item) {
            is SearchActionCell -> item.itemId
            is BannerCell -> item.getAdapterUniqueId(position)
            else -> item.hashCode().toLong()
        }
    }

    /**
     * Any item that is not a SearchActionCell must be a Cell, otherwise the cast throws
     * ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = rootLayer[position]

        return when (item) {
            is SearchActionCell -> item.viewType
            else -> (item as Cell).viewType
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Checked first, so search-action view types never reach the banner or Compose branches.
        if (searchActionHelper.isSearchAction(viewType)) {
            return searchActionHelper.onCreateViewHolder(
                viewGroup = viewGroup,
                viewType = viewType,
                display = display,
                onClick = this::onSearchActionClicked,
                onSaveSearchClicked = presenter::onSaveSearchButtonClicked,
                onLegalTextClicked = presenter::onLegalTextClicked,
            )
        }

        // Banner view type
        if (viewType == 2) {
            // The small padding dimension is handed to the pool, and then the container's own view
            // padding is reset to zero.
            val padding = viewGroup.resources.getDimensionPixelSize(R.dimen.padding_small)
            val banner = bannerPool.createBannerContainer(viewGroup, padding)
            banner.setPadding(0, 0, 0, 0)

            return banner.let(CommonObjectListUtils::createViewHolder)
                .let(CommonObjectListUtils::fullSpan)
        }

        return when (shouldUseCompose(viewType)) {
            true -> createComposeViewHolder(
                parent = viewGroup,
                display = display,
                searchQuestCellMapper = presenter.searchQuestCellMapper,
            )

            // Any view type that is neither a search action, a banner nor one of the Compose types
            // ends here.
            false -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    private fun createComposeViewHolder(
        parent: ViewGroup,
        display: Display,
        searchQuestCellMapper: SearchQuestCellMapper,
    ): MobilityViewHolderCompose {
        // Each Compose holder gets its own ComposeView built from the parent's context.
        val composeView = ComposeView(parent.context)

        return MobilityViewHolderCompose(
            composeView = composeView,
            parent = parent,
            display = display,
            searchQuestCellMapper = searchQuestCellMapper,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Control continues to the search-action check after this, so for a search-action content
        // card the bind stops there.
        if (holder.itemViewType == SearchContentCard.viewType) {
            onBindContentCard(holder)
        }
        if (searchActionHelper.isSearchAction(holder.itemViewType)) {
            return
        }
        val item = getItem(position) as Cell
        val itemViewType = holder.itemViewType
        when {
            itemViewType == 2 -> onBindBanner(holder, item as BannerCell, position)
            shouldUseCompose(itemViewType) -> {
                // Only the first value of the parameter counts and the parse is case-sensitive:
                // "true" gives true, while "TRUE", "yes" or a missing key give false.
                val vatDeductible =
                    presenter.state.params["vat_deductible"].orEmpty().firstOrNull()?.toBooleanStrictOrNull() == true

                // Runs on every bind, so a position that is rebound after scrolling is reported
                // again.
                presenter.onListItemView(item as SearchQuestCell)
                (holder as MobilityViewHolderCompose).bindViewHolder(
                    input = item,
                    isVatDeductibleFilterSelected = vatDeductible,
                    onClickAction = onItemClicked,
                    onHighlightInfoClick = presenter::onHighlightInfoButtonClick,
                )
            }

            else -> {
                if (item is SearchQuestCell) {
                    presenter.onListItemView(item)
                }
                // A listener is set for every holder in this branch, but only SearchQuestCell
                // items trigger the click callback.
                holder.itemView.setOnClickListener {
                    if (item is SearchQuestCell) {
                        onItemClicked(MobilitySearchResultTrackingType.SearchQuest(item))
                    }
                }
            }
        }
    }

    private fun onBindBanner(viewHolder: RecyclerView.ViewHolder, bannerCell: BannerCell, position: Int) {
        // Holders of view type 2 come from the banner pool, so the item view is a
        // BannerContainerView.
        val bannerContainer = viewHolder.itemView as BannerContainerView
        bannerContainer.setup(
            BannerContainerViewModel(
                bannerCell.advertisingData,
                position,
            ),
        )
        // Loading follows setup so it uses the view model for this cell and position.
        bannerContainer.load()
    }

    private fun onBindContentCard(holder: RecyclerView.ViewHolder) {
        // Disposing first means only the most recently bound holder receives card updates.
        this.searchContentCardDisposable?.dispose()

        this.searchContentCardDisposable =
            presenter.contentCardHandler
                .contentCardState(presenter.state.searchKey.vertical)
                .subscribe(
                    { onContentCard(it, holder) },
                ) {
                    // A failure is only logged; the content card holder keeps whatever content it
                    // already had.
                    NmpLog.e(it, "Failed to get Braze content card")
                }
    }

    private fun onContentCard(card: ContentCardState, holder: RecyclerView.ViewHolder) {
        // An empty state removes the content card action from the list; a card to show replaces
        // the ComposeView content.
        when (card) {
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                val composeView = holder.itemView as ComposeView
                composeView.setContent {
                    val paddingValues = PaddingValues(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1,
                    )
                    val modifier = Modifier.run {
                        // Padding is applied only in grid display; other displays use the plain
                        // modifier.
                        thenIf(display == Display.GRID) {
                            padding(paddingValues)
                        }
                    }
                    NMPTheme {
                        val cardId = card.contentCard.cardId
                        // Keyed on the card id, so the view is reported once per card while this
                        // content stays composed, and again if the id changes.
                        LaunchedEffect(cardId) {
                            presenter.contentCardHandler.onContentCardViewed(card.contentCard)
                        }
                        ContentCardComposable(
                            modifier = modifier,
                            contentCard = card.contentCard,
                            onCardClicked = {
                                presenter.contentCardHandler.onContentCardClicked(
                                    card.contentCard,
                                    presenter.view?.context,
                                )
                            },
                            onPrimaryClicked = {
                                presenter.contentCardHandler.onContentCardPrimaryButtonClicked(
                                    card.contentCard,
                                    presenter.view?.context,
                                )
                            },
                            onBorderlessClicked = {
                                presenter.contentCardHandler.onContentCardBorderlessButtonClicked(
                                    card.contentCard,
                                    presenter.view?.context,
                                )
                            },
                            onDismiss = {
                                hideSearchAction(SearchContentCard)
                                presenter.contentCardHandler.onContentCardDismissed(
                                    card.contentCard,
                                )
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            // Only banner holders need explicit recycling; other view types are left as they are.
            2 -> {
                (holder.itemView as IBannerContainer<*>).recycle()
            }
        }
    }

    /**
     * Positions from the layer are passed to the adapter notifications unchanged.
     */
    override fun onInserted(child: Layer, from: Int, count: Int) {
        notifyItemRangeInserted(from, count)
    }

    override fun onDeleted(child: Layer, pos: Int) {
        notifyItemRemoved(pos)
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        notifyItemMoved(from, to)
    }

    fun setResult(searchResults: SearchResults?) {
        // A null result reports a count of zero.
        searchActionHelper.updateResultsCount(searchResults?.resultNumber ?: 0)
        hasMore = searchResults?.isMoreDataAvailable == true
        // Duplicates are removed before the cells are wrapped; null results give an empty list.
        val result = searchResults
            ?.withUniqueCells()
            ?.cellList.orEmpty()

        itemLayer = RawLayer(result)

        // The nesting order is result cells, then actions placed before banners, then interspersed
        // banners, then actions placed after banners.
        val interlacedListLayer = searchActionHelper.createSearchActionLayersBeforeBanners(
            searchResults = searchResults,
            childLayer = itemLayer!!,
            positionOfUpToDateCell = presenter.state.positionOfUpToDateCell,
            positionOfContentCardCell = presenter.contentCardHandler.positionOfCell,
        )

        val bannerLayer = RawLayer(
            items = searchResults?.bannerCells
                .orEmpty(),
        )

        var interspersedBannerLayerIntervals = emptyList<Int>()
        searchResults?.let {
            // The banner intervals depend on the number of display columns the presenter reports.
            interspersedBannerLayerIntervals = it.bannerIntervals(presenter.getDisplayColumns())
            interspersedBannerLayer = IntersperseWithIntervalListLayer(
                parentLayer = interlacedListLayer,
                listLayer = bannerLayer,
                intervals = interspersedBannerLayerIntervals,
                repeatLast = true,
            )
        }

        // Runs after the new banner layer is assigned, so the enabled flag lands on the current
        // layer.
        setBannersEnabled(shouldEnableBanners(searchResults, interspersedBannerLayerIntervals))

        val finalLayer = searchActionHelper.createSearchActionLayersAfterBanners(
            searchResults = searchResults,
            childLayer = interspersedBannerLayer,
        )
        // Only the outermost layer reports changes back to this adapter.
        finalLayer.listener = this
        rootLayer = finalLayer
        // A new layer stack replaces every position, so a full refresh is issued.
        notifyDataSetChanged()
    }

    private fun onSearchActionClicked(searchActionCell: SearchActionCell) {
        when (searchActionCell) {
            // Only MaxPageReached reacts to a click; every other search action is ignored here.
            MaxPageReached -> presenter.onChangeSearchClicked()
            else -> Unit
        }
    }

    /**
     * Differs from hasResult: after setResult with no cells, isEmpty is true while hasResult is
     * also true.
     */
    fun isEmpty() = rootLayer.size() == 0

    fun hasResult() = rootLayer !is EmptyLayer

    fun showSearchAction(searchActionCell: SearchActionCell) {
        // Showing and hiding act on the presenter's stored results rather than on this adapter's
        // layers.
        searchActionHelper.show(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.hide(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun setBannersEnabled(enabled: Boolean) {
        enableInterspersedBannerLayer = enabled
        // Stored as well as applied, so a later null result keeps the same decision.
        interspersedBannerLayer.enabled = enabled
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    /**
     * Deletion goes through the root layer, whose onDeleted callback turns it into an item
     * notification.
     */
    fun delete(position: Int) = rootLayer.delete(position)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Stops content card updates once the adapter leaves the RecyclerView.
        searchContentCardDisposable?.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    private fun shouldEnableBanners(
        searchResults: SearchResults?,
        bannerIntervals: List<Int>,
    ): Boolean {
        with(searchResults) {
            if (this == null) {
                return enableInterspersedBannerLayer
            }

            // With intervals [4, 8], 3 results give 3 > 4, so banners are disabled; 10 results
            // with banner cells give true; with no intervals the threshold is 0, so any positive
            // count passes.
            val openingRow = bannerIntervals.firstOrNull() ?: 0
            val isAboveFirstBanner = resultNumber > openingRow

            return bannerCells.isNotEmpty() && isAboveFirstBanner
        }
    }

    private fun shouldUseCompose(viewType: Int): Boolean {
        // The four view types rendered by MobilityViewHolderCompose.
        return viewType in listOf(8, 9, 10, 11)
    }

    /**
     * Separator decorations are disallowed on every side of every position.
     */
    override fun allowItemDividerAnySide(position: Int): Boolean = false
}
