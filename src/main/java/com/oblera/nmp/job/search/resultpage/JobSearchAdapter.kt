/*
 * Feeds a RecyclerView from a tree of Layer objects that setResult rebuilds. The helper's
 * search-action layers wrap the raw result cells, banner cells are placed between them at the
 * result's intervals, and further search-action layers wrap that to form rootLayer. Every count,
 * item, id and view-type lookup goes through rootLayer, and the adapter listens to that root so
 * layer inserts, deletes and moves become RecyclerView notifications. Holders come from the helper
 * for search-action types, from bannerPool for type 2, or as Compose holders for the types
 * shouldUseCompose accepts. One content-card subscription lives in a field, replaced on each
 * content-card bind and disposed on detach.
 */
package com.oblera.nmp.job.search.resultpage

import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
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
import com.oblera.nmp.job.search.SearchResultsImpl
import com.oblera.nmp.job.search.actions.CandidateProfileOnboarding
import com.oblera.nmp.job.search.actions.JobSearchActionHelper
import com.oblera.nmp.job.search.composables.JobViewHolderCompose
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter

/**
 * Presents job search results, banners and search actions in a RecyclerView.
 */
class JobSearchAdapter(
        private val presenter: JobSearchPagePresenter,
        var display: Display,
        private val bannerPool: BannerPool,
        private val onItemClicked: (adId: Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Layer.Listener, SeparatorDecorationAdapter {

    /**
     * Top of the layer tree and an EmptyLayer until setResult runs; hasResult treats an EmptyLayer
     * here as having no result.
     */
    private var rootLayer: Layer = EmptyLayer()
    /**
     * Innermost layer holding the unique result cells from the latest setResult; null before the
     * first call.
     */
    private var itemLayer: RawLayer? = null
    /**
     * Search actions combined with banners; a null result in setResult leaves this field
     * unchanged, so the previous layer is reused.
     */
    private var interspersedBannerLayer: Layer = EmptyLayer()
    /**
     * Last banner state requested; it is reapplied to each new interspersed layer and returned by
     * shouldEnableBanners when there is no result.
     */
    private var enableInterspersedBannerLayer: Boolean = false
    /**
     * Result count from the latest setResult, or 0 when the result is null.
     */
    private var hits = 0
    private var hasMore = false
    /**
     * Besides supplying its feedback handler and user preferences, the presenter is passed in two
     * argument positions.
     */
    private val searchActionHelper = JobSearchActionHelper(
            presenter.feedbackHandler,
            presenter,
            presenter.userPreferences,
            presenter)
    /**
     * Only one content-card subscription is live at a time, because each content-card bind
     * disposes the previous one.
     */
    private var searchContentCardDisposable: Disposable? = null

    init {
        // With stable ids, getItemId must return the same id for the same item across
        // notifyDataSetChanged calls.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return rootLayer.size()
    }

    fun getItem(position: Int): Any {
        return rootLayer[position]
    }

    /**
     * Search actions use their own id, banners derive one from the position, and all other items
     * fall back to their hashCode.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return when (item) {
            is SearchActionCell -> item.itemId
            is BannerCell -> item.getAdapterUniqueId(position)
            else -> item.hashCode().toLong()
        }
    }

    /**
     * Any item that is not a SearchActionCell must be a Cell, or the cast throws
     * ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is SearchActionCell -> item.viewType
            else -> (item as Cell).viewType
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Search-action types are checked first; the helper builds those holders and wires their
        // clicks to onSearchActionClicked, the save-search handler and the legal-text handler.
        if (searchActionHelper.isSearchAction(viewType)) {
            return searchActionHelper.onCreateViewHolder(
                    viewGroup,
                    viewType,
                    display,
                    { cell -> onSearchActionClicked(cell) },
                    { presenter.onSaveSearchButtonClicked() },
                    { presenter.onLegalTextClicked() }
            )
        }
        // View type 2 is the banner cell
        if (viewType == 2) {
            // Banner containers come from bannerPool, and onViewRecycled calls recycle on them.
            val bannerContainer = bannerPool.createBannerContainer(viewGroup)
            // Whether bottom padding is applied follows the helper's separator rule for this view
            // type.
            CommonObjectListUtils.applyItemContainerPadding(bannerContainer, display, applyPaddingBottom = searchActionHelper.showSeparatorForType(viewType))
            return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(bannerContainer))
        }
        if (shouldUseCompose(viewType)) {
            return createComposeViewHolder(viewGroup, display)
        }
        // A view type that none of the three paths accepts fails fast here.
        throw IllegalStateException("Unknown viewType: $viewType")
    }

    /**
     * Each holder gets a fresh ComposeView together with the parent and the current display.
     */
    private fun createComposeViewHolder(parent: ViewGroup, display: Display): JobViewHolderCompose {
        val composeView = ComposeView(parent.context)
        return JobViewHolderCompose(composeView, parent, display)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Starting the content-card subscription does not end binding; control still reaches the
        // search-action check below.
        if (holder.itemViewType == SearchContentCard.viewType) {
            onBindContentCard(holder)
        }
        // Search-action holders get no per-position binding here.
        if (searchActionHelper.isSearchAction(holder.itemViewType)) return
        // Every remaining item is cast to Cell, so a non-Cell item reaching this point throws.
        val item = getItem(position) as Cell
        when (holder.itemViewType) {
            2 -> onBindBanner(holder, item as BannerCell, position)
            else -> if (shouldUseCompose(holder.itemViewType)) {
                (holder as JobViewHolderCompose).bindViewHolder(item as SearchQuestCell) { onItemClicked(it) }
            } else {
                // The view is reported on every bind, and RecyclerView can bind the same cell
                // again when it scrolls back into view.
                if (item is SearchQuestCell) {
                    presenter.onListItemView(item)
                }
                // The listener captures the item from this bind, and only SearchQuestCell items
                // forward their adId.
                holder.itemView.setOnClickListener {
                    if (item is SearchQuestCell) {
                        onItemClicked(item.adId)
                    }
                }
            }
        }
    }

    private fun onBindBanner(viewHolder: RecyclerView.ViewHolder, bannerCell: BannerCell, position: Int) {
        // The cast relies on bannerPool having created a BannerContainerView for type 2.
        val bannerContainer = viewHolder.itemView as BannerContainerView
        // The view model is given the advertising data and the position, and load runs only after
        // setup.
        bannerContainer.setup(BannerContainerViewModel(bannerCell.advertisingData, position))
        bannerContainer.load()
    }

    private fun onBindContentCard(holder: RecyclerView.ViewHolder) {
        searchContentCardDisposable?.dispose()
        // The state stream is keyed by the current search's vertical, and each emission redraws
        // the same holder.
        searchContentCardDisposable = presenter.contentCardHandler
            .contentCardState(presenter.state.searchKey.vertical)
            .subscribe(
                {
                    onContentCard(it, holder)
                },
                {
                    // Errors are only logged, so the card stays as it was last drawn.
                    NmpLog.e(it, "Failed to get Braze content card")
                }
            )
    }

    private fun onContentCard(card: ContentCardState, holder: RecyclerView.ViewHolder) {
        when (card) {
            is ContentCardState.ShowCard -> {
                (holder.itemView as ComposeView).setContent {
                    // The padding is applied only in grid display, through thenIf.
                    val paddings = PaddingValues(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1)
                    NMPTheme {
                        ContentCardComposable(
                                modifier = Modifier.thenIf(display == Display.GRID) { Modifier.padding(paddings) },
                                contentCard = card.contentCard,
                                onCardClicked = remember(this, card) { { presenter.contentCardHandler.onContentCardClicked(it, presenter.view?.context) } },
                                onPrimaryClicked = remember(this, card) { { presenter.contentCardHandler.onContentCardPrimaryButtonClicked(it, presenter.view?.context) } },
                                onBorderlessClicked = remember(this, card) { { presenter.contentCardHandler.onContentCardBorderlessButtonClicked(it, presenter.view?.context) } },
                                onDismiss = remember(this) {
                                    { _ ->
                                        hideSearchAction(SearchContentCard)
                                        // The card cell is hidden through the helper before the
                                        // handler is told about the dismissal.
                                        presenter.contentCardHandler.onContentCardDismissed()
                                    }
                                }
                        )
                    }
                }
            }
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
        }
    }

    /**
     * Only banner holders (type 2) need cleanup; their container's recycle is called when
     * RecyclerView recycles the view.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            2 -> {
                (holder.itemView as IBannerContainer<*>).recycle()
            }
        }
    }

    /**
     * Layer positions are passed straight to RecyclerView as adapter positions.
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

    /**
     * Rebuilds the whole layer tree and refreshes with notifyDataSetChanged. A null result gives
     * empty items and keeps the previous banner layer and banner flag.
     */
    fun setResult(searchResults: SearchResults?) {
        hits = searchResults?.resultNumber ?: 0
        hasMore = searchResults?.isMoreDataAvailable == true
        val items = searchResults
                ?.withUniqueCells()
                ?.cellList
                ?: kotlin.collections.emptyList()

        // itemLayer is the base that the helper's pre-banner layers wrap.
        itemLayer = RawLayer(items)

        // The positions of the up-to-date cell and the content card come from presenter state.
        val searchActionLayer = searchActionHelper.createSearchActionLayersBeforeBanners(
                searchResults,
                itemLayer!!,
                presenter.state.positionOfUpToDateCell,
                presenter.contentCardHandler.positionOfCell
        )
        // Only SearchResultsImpl carries banner cells; any other SearchResults gives an empty
        // banner layer.
        val bannerRawLayer = RawLayer((searchResults as? SearchResultsImpl)?.bannerCells ?: emptyList())
        var bannerInterval = emptyList<Int>()

        if (searchResults != null) {
            // Banner intervals are requested with the argument 1, and the new interspersed layer
            // places banners into the search-action layer at those intervals.
            bannerInterval = searchResults.bannerIntervals(1)
            interspersedBannerLayer = IntersperseWithIntervalListLayer(searchActionLayer, bannerRawLayer, intervals = bannerInterval, repeatLast = true)
        }
        // This must run after the interspersed layer is replaced, because setBannersEnabled writes
        // the enabled flag of the current one.
        setBannersEnabled(shouldEnableBanners(searchResults, bannerInterval))

        rootLayer = searchActionHelper.createSearchActionLayersAfterBanners(searchResults, interspersedBannerLayer)
        // The listener is set on the new root, so later deletes and moves inside it reach the
        // notify calls above.
        rootLayer.listener = this
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions from the decoration get no divider instead of failing in getItem.
     */
    override fun allowItemDividerAnySide(position: Int): Boolean {
        if (position < 0 || position >= rootLayer.size()) {
            return false
        }
        return searchActionHelper.showSeparatorForType(getItemViewType(position))
    }

    /**
     * Only these two actions call the presenter; any other search action does nothing here.
     */
    private fun onSearchActionClicked(searchActionCell: SearchActionCell) {
        when (searchActionCell) {
            CandidateProfileOnboarding -> presenter.onJobProfileOnboardingClicked()
            MaxPageReached -> presenter.onChangeSearchClicked()
            else -> {
            }
        }
    }

    /**
     * True when the tree shows no items at all, search actions and banners included.
     */
    fun isEmpty(): Boolean {
        return rootLayer.size() == 0
    }

    /**
     * False only while rootLayer is an EmptyLayer.
     */
    fun hasResult(): Boolean {
        return rootLayer !is EmptyLayer
    }

    fun showSearchAction(searchActionCell: SearchActionCell) {
        // Both show and hide pass the presenter's current results to the helper.
        searchActionHelper.show(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.hide(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun setBannersEnabled(enabled: Boolean) {
        // The flag is stored so that a later setResult with a null result keeps it.
        enableInterspersedBannerLayer = enabled
        interspersedBannerLayer.enabled = enableInterspersedBannerLayer
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    fun delete(position: Int) {
        // Deletion goes through the root layer rather than a backing list.
        rootLayer.delete(position)
    }

    /**
     * Example: with intervals starting at 5, 4 results gives no banners, while 6 results with at
     * least one banner cell gives banners. With no intervals the start is 0, so any positive count
     * qualifies.
     */
    private fun shouldEnableBanners(searchResults: SearchResults?, bannerIntervals: List<Int>): Boolean {
        if (searchResults == null) {
            return enableInterspersedBannerLayer
        }

        val bannerStartAtIndex = bannerIntervals.firstOrNull() ?: 0

        val isAdsEnabled = searchResults.resultNumber > bannerStartAtIndex
        return (searchResults as? SearchResultsImpl)?.bannerCells.orEmpty().isNotEmpty() &&
                isAdsEnabled
    }

    private fun shouldUseCompose(viewType: Int): Boolean {
        return viewType in listOf(12)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Disposing here stops content-card emissions from drawing into holders after the adapter
        // leaves the RecyclerView.
        searchContentCardDisposable?.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
