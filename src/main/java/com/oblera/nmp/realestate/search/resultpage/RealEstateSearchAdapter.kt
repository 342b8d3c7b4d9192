/*
 * Feeds a RecyclerView of real-estate search results by stacking layers: raw result cells,
 * search-action cells placed before and after banners, and ad banner cells spread between them at
 * intervals. setResult rebuilds the whole layer chain from a SearchResults and refreshes the full
 * list; after that, the root layer reports inserts, deletes and moves back through the
 * Layer.Listener callbacks. Creating and binding views branches on view type: search-action types
 * go to the action helper, type 2 goes to the banner pool, and every other type goes to the
 * object-list utilities. One content-card subscription is kept at a time; it is replaced on each
 * content-card bind and disposed when the adapter is detached.
 */
package com.oblera.nmp.realestate.search.resultpage

import android.view.ViewGroup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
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
import com.oblera.nmp.realestate.search.actions.RealEstateSearchActionHelper
import com.oblera.nmp.realestate.search.searchresults.RealEstateObjectListUtils
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import io.reactivex.disposables.Disposable

import no.fenrivex.android.AppEnvironment
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.dna.R
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter

/**
 * display is public and mutable; it is read when search-action holders are created and again each
 * time the content card composes, to decide on grid padding.
 */
class RealEstateSearchAdapter(
    private val presenter: RealEstateSearchPagePresenter,
    var display: Display,
    private val bannerPool: BannerPool,
    private val onItemClicked: (Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Layer.Listener, SeparatorDecorationAdapter {

    /**
     * Starts as EmptyLayer, so hasResult stays false until setResult replaces it.
     */
    private var rootLayer: Layer = EmptyLayer()
    /**
     * Replaced only when setResult gets a non-null result; a null result keeps the previous layer
     * and wraps it again.
     */
    private var interspersedBannerLayer: Layer = EmptyLayer()
    private var itemLayer: RawLayer? = null

    /**
     * Remembers the last banner decision so that a null result in shouldEnableBanners keeps the
     * current state.
     */
    private var enableInterspersedBannerLayer = false
    /**
     * Set from the result in setResult, falling back to 0 and false when the result is null.
     */
    private var hits = 0
    private var hasMore = false

    /**
     * Holds the single live content-card subscription so it can be disposed before rebinding and
     * on detach.
     */
    private var searchContentCardDisposable: Disposable? = null

    /**
     * The presenter fills all three constructor roles of the helper.
     */
    private val searchActionHelper =
        RealEstateSearchActionHelper(presenter.feedbackHandler, presenter, presenter)

    init {
        // Stable ids require getItemId to return the same id for the same item across updates.
        setHasStableIds(true)
    }

    override fun getItemCount() = rootLayer.size()

    fun getItem(position: Int) = rootLayer[position]

    /**
     * Non-action, non-banner cells use hashCode as the id, so two cells with equal hash codes
     * share an id.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = rootLayer[position]) {
            is SearchActionCell -> item.itemId
            is BannerCell -> item.getAdapterUniqueId(position)
            else -> item.hashCode().toLong()
        }
    }

    /**
     * Any item that is not a SearchActionCell is cast to Cell; other types would throw here.
     */
    override fun getItemViewType(position: Int) =
        when (val item = rootLayer[position]) {
            is SearchActionCell -> item.viewType
            else -> (item as Cell).viewType
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Search-action types are checked first, so they never reach the banner or object-list
        // branches.
        if (searchActionHelper.isSearchAction(viewType)) {
            return searchActionHelper.onCreateViewHolder(
                viewGroup,
                viewType,
                display,
                ::onSearchActionClicked,
                presenter::onSaveSearchClicked,
                presenter::onLegalTextClicked
            )
        }

        // View type 2 is the banner cell
        if (viewType == 2) {
            // The small horizontal padding is passed to the pool, and the container's own padding
            // is then zeroed.
            val horizontalPadding = viewGroup.resources.getDimensionPixelSize(R.dimen.padding_small)
            val bannerView = bannerPool.createBannerContainer(viewGroup, horizontalPadding)
            bannerView.setPadding(0, 0, 0, 0)
            // fullSpan makes the banner span every column in a multi-column layout.
            return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(bannerView))
        }

        return RealEstateObjectListUtils.createView(viewGroup, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs before the search-action check, so a content-card holder is bound even when its
        // type also counts as a search action and returns just below.
        if (holder.itemViewType == SearchContentCard.viewType) {
            bindContentCard(holder)
        }

        if (searchActionHelper.isSearchAction(holder.itemViewType)) {
            return
        }

        // Every non-search-action item is expected to be a Cell.
        val item = getItem(position) as Cell
        val itemViewType = holder.itemViewType

        when (itemViewType) {
            2 -> {
                // Banners return early, so they get neither the list-view report nor the click
                // listener below.
                onBindBanner(holder, item as BannerCell, position)
                return
            }
            else -> RealEstateObjectListUtils.populateView(
                holderView = holder.itemView,
                viewType = itemViewType,
                item = item,
                isTwoColumnLayout = AppEnvironment.isTablet() && !presenter.isSideBar(),
                viewTapListener = {
                    if (item is SearchQuestCell) {
                        onItemClicked(item.adId)
                    }
                }
            )
        }
        // Reported on every bind, so scrolling an item back into view reports it again.
        if (item is SearchQuestCell) presenter.onListItemView(item)

        // The whole item view opens the ad too; for cells that are not SearchQuestCell, the
        // listener does nothing.
        holder.itemView.setOnClickListener {
            if (item is SearchQuestCell) {
                onItemClicked(item.adId)
            }
        }
    }

    // Release view when unbinding from viewHolder.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only banner holders are recycled, and their views must implement IBannerContainer.
        if (holder.itemViewType == 2) {
            (holder.itemView as IBannerContainer<*>).recycle()
        }
    }

    private fun onBindBanner(
        viewHolder: RecyclerView.ViewHolder,
        bannerCell: BannerCell,
        position: Int
    ) {
        // The cast relies on the banner pool creating a BannerContainerView for type 2.
        val bannerContainer = viewHolder.itemView as BannerContainerView
        bannerContainer.setup(
            BannerContainerViewModel(
                advertisingData = bannerCell.advertisingData,
                adapterPosition = position
            )
        )
        // The banner must be set up with its data and position before load is called.
        bannerContainer.load()
    }

    private fun bindContentCard(holder: RecyclerView.ViewHolder) {
        // Disposing first stops an earlier subscription from still writing into a holder that may
        // since have been reused.
        searchContentCardDisposable?.dispose()
        searchContentCardDisposable = presenter.contentCardHandler.contentCardState(
            presenter.state.searchKey.vertical
        ).subscribe(
            { contentCard -> onContentCard(contentCard, holder) },
            { throwable -> NmpLog.e(throwable, "Failed to get Braze content card") }
        )
    }

    private fun onContentCard(card: ContentCardState, holder: RecyclerView.ViewHolder) {
        // Empty removes the content-card action from the list; ShowCard draws into the holder
        // view, which must be a ComposeView.
        when (card) {
            is ContentCardState.Empty -> {
                hideSearchAction(SearchContentCard)
            }
            is ContentCardState.ShowCard -> {
                (holder.itemView as ComposeView).setContent {
                    val paddingValues = PaddingValues(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1
                    )
                    NMPTheme {
                        // display is read when composing, so it reflects its current value at that
                        // time.
                        val isGrid = display == Display.GRID

                        ContentCardComposable(
                            modifier = Modifier.thenIf(isGrid) {
                                // Padding is added only in grid display; list display draws the
                                // card edge to edge.
                                Modifier.padding(paddingValues)
                            },
                            contentCard = card.contentCard,
                            onCardClicked = {
                                presenter.contentCardHandler.onContentCardClicked(
                                    card.contentCard,
                                    presenter.view?.context
                                )
                            },
                            onPrimaryClicked = {
                                presenter.contentCardHandler.onContentCardPrimaryButtonClicked(
                                    card.contentCard,
                                    presenter.view?.context
                                )
                            },
                            onBorderlessClicked = {
                                presenter.contentCardHandler.onContentCardBorderlessButtonClicked(
                                    card.contentCard,
                                    presenter.view?.context
                                )
                            },
                            onDismiss = {
                                hideSearchAction(SearchContentCard)
                                presenter.contentCardHandler.onContentCardDismissed()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * ----- Handling Layer CallBacks -----
     * Group of methods that handles notifyDSCall from the Layer's data.
     */
    override fun onInserted(child: Layer, from: Int, count: Int) {
        // The child layer is ignored; positions and counts go straight to RecyclerView.
        notifyItemRangeInserted(from, count)
    }

    /**
     * Called when rootLayer.delete runs, so delete updates the list without a full refresh.
     */
    override fun onDeleted(child: Layer, pos: Int) {
        notifyItemRemoved(pos)
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        notifyItemMoved(from, to)
    }

    // ----- Helper methods -----

    fun setResult(searchResults: SearchResults?) {
        // A null result gives 0 hits and no more pages.
        hits = searchResults?.resultNumber ?: 0
        hasMore = searchResults != null && searchResults.isMoreDataAvailable
        // Cells come from withUniqueCells, or an empty list when there is no result.
        val cells = searchResults?.withUniqueCells()?.cellList ?: emptyList()

        // Search result items with various kinds of cell types.
        itemLayer = RawLayer(cells)

        // The action layer wraps the raw items, placing the up-to-date and content-card cells at
        // positions supplied by the presenter.
        val searchActionLayer = searchActionHelper.createSearchActionLayersBeforeBanners(
            searchResults = searchResults,
            childLayer = requireNotNull(itemLayer),
            positionOfUpToDateCell = presenter.state.getPositionOfUpToDateCell(),
            positionOfContentCardCell = presenter.contentCardHandler.positionOfCell
        )

        // Ad banner layer. Banner cells are interspersed with configured intervals.
        val bannerCells = searchResults?.bannerCells ?: emptyList()
        val bannerLayer = RawLayer(bannerCells)
        // Intervals are empty when there is no result.
        val bannerIntervals: List<Int> = searchResults?.bannerIntervals(1) ?: emptyList()
        if (searchResults != null) {
            interspersedBannerLayer = IntersperseWithIntervalListLayer(
                parentLayer = searchActionLayer,
                listLayer = bannerLayer,
                intervals = bannerIntervals,
            )
        }
        // Runs after the interspersed layer is rebuilt, so the flag applies to the new layer.
        setBannersEnabled(shouldEnableBanners(searchResults, bannerIntervals))

        // Set the final merge layer.
        rootLayer = searchActionHelper.createSearchActionLayersAfterBanners(
            searchResults = searchResults,
            childLayer = interspersedBannerLayer
        ).apply { listener = this@RealEstateSearchAdapter }

        notifyDataSetChanged()
    }

    override fun allowItemDividerAnySide(position: Int): Boolean {
        // Out-of-range positions get no divider instead of failing the lookup.
        if (position < 0 || position >= rootLayer.size()) {
            return false
        }
        val viewType = getItemViewType(position)
        return searchActionHelper.showSeparatorForType(viewType)
    }

    /**
     * Conditional layer enabler. It can control the layer by using rule configured at {@code setEnabled}
     */
    fun setBannersEnabled(enabled: Boolean) {
        // The stored flag lets a later null result keep this choice.
        enableInterspersedBannerLayer = enabled
        interspersedBannerLayer.enabled = enabled
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    /**
     * Deletes the viewHolder from the layer.
     *
     * @param position Position of viewHolder in datalayer that should be removed.
     */
    fun delete(position: Int) {
        // The root layer removes the item and reports it through onDeleted.
        rootLayer.delete(position)
    }

    private fun shouldEnableBanners(
        searchResults: SearchResults?,
        bannerIntervals: List<Int>
    ) = when (searchResults) {
        // A null result keeps the current enabled state.
        null ->
            // Prefer to inherit current state if no search result is specified.
            enableInterspersedBannerLayer
        else -> {
            // With intervals [5, 10] and some banner cells, 3 results give 3 > 5, which is false,
            // so banners are off, while 8 results turn them on. With no intervals, the threshold
            // is 0, so any positive result count enables existing banners.
            val firstInterval = bannerIntervals.firstOrNull() ?: 0
            searchResults.bannerCells.isNotEmpty() &&
                searchResults.resultNumber > firstInterval
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Ends the content-card subscription so it no longer updates views after detach.
        searchContentCardDisposable?.dispose()

        super.onDetachedFromRecyclerView(recyclerView)
    }

    internal fun onSearchActionClicked(searchActionCell: SearchActionCell) {
        // Only MaxPageReached reacts to a click, opening the change-search flow; other action
        // cells are ignored.
        if (searchActionCell == MaxPageReached) {
            presenter.onChangeSearchClicked()
        }
    }

    /**
     * True when the current layers hold no items, including before any result is set.
     */
    fun isEmpty() = rootLayer.size() == 0

    fun hasResult() = rootLayer !is EmptyLayer

    fun showSearchAction(searchActionCell: SearchActionCell) {
        // Both show and hide pass the presenter's current results to the helper.
        searchActionHelper.show(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.hide(searchActionCell, presenter.searchResultStateContainer.results)
    }
}
