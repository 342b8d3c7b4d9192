/*
 * Shows Discover recommendations in a RecyclerView grid below page content that the caller
 * supplies. The factory builds the view with the wrapper's context. Each load fetches through the
 * repository on the main thread, replaces the item list through show on success, and then notifies
 * the caller. The adapter puts the nested view at position 0 across all columns, followed by one
 * text cell per loaded item.
 */
package no.fenrivex.android.recommendations

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryError
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems

/** Makes [RecyclerDiscoverView]s over the Discover repository. */
class RecyclerDiscoverViewFactory(private val repository: DiscoverRepository) : DiscoverViewFactory {
    override fun createDiscoverViewWithScrollTracking(
        wrapper: View,
        columns: Int,
        nestedItems: NestedItems,
        onClick: (DiscoveryItem) -> Unit,
    ): DiscoverView = RecyclerDiscoverView(wrapper.context, repository, columns, nestedItems, onClick)
}

/**
 * A page's list: the nested page content as its first row, the whole width, then the loaded
 * recommendations in [columns] columns, each a cell with its description that hands the item to
 * [onClick] when tapped.
 */
class RecyclerDiscoverView(
    context: Context,
    private val repository: DiscoverRepository,
    columns: Int,
    private val nestedItems: NestedItems,
    private val onClick: (DiscoveryItem) -> Unit,
) : DiscoverView {
    /**
     * The main dispatcher keeps show and its adapter notification on the UI thread; SupervisorJob
     * stops one failed load from cancelling the scope's other loads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Shared with Adapter and changed only by show; adapter position p maps to index p - 1.
     */
    private val items = mutableListOf<DiscoveryItem>()
    /**
     * GridLayoutManager rejects a span count below 1, so 0 or less becomes 1, both here and in
     * setColumnCount.
     */
    private val layoutManager = GridLayoutManager(context, columns.coerceAtLeast(1)).apply {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example with 2 columns: position 0 takes both spans, and the items then pair up two
            // per row.
            override fun getSpanSize(position: Int): Int = if (position == 0) spanCount else 1
        }
    }
    private val recyclerView = RecyclerView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutManager = this@RecyclerDiscoverView.layoutManager
        adapter = Adapter()
    }

    override fun setColumnCount(columns: Int) {
        layoutManager.spanCount = columns.coerceAtLeast(1)
    }

    override fun loadRecommendations(
        endpointName: EndpointName,
        pos: String,
        chunkSize: Int,
        recommendationPlacement: RecommendationPlacement?,
        trackingVertical: String?,
        onResponse: (response: DiscoveryResponse) -> Unit,
    ) = load(onResponse) { repository.getRecommendationsSuspend(endpointName, pos, chunkSize = chunkSize) }

    override fun loadRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        recommendationPlacement: RecommendationPlacement?,
        trackingVertical: String?,
        rows: Int,
        onResponse: (response: DiscoveryResponse) -> Unit,
    ) = load(onResponse) { repository.getRecommendationsForAdSuspend(endpointName, adId, pos, rows) }

    private fun load(
        onResponse: (DiscoveryResponse) -> Unit,
        fetch: suspend () -> arrow.core.Either<Throwable, DiscoveryResult>,
    ) {
        // show runs before onResponse, so the list already holds the new items when the caller
        // hears of the success.
        scope.launch {
            fetch().fold(
                ifLeft = { onResponse(DiscoveryError(it)) },
                ifRight = {
                    show(it)
                    onResponse(DiscoverySuccess(it))
                },
            )
        }
    }

    override fun setRecommendationsMetadata(placement: RecommendationPlacement, vertical: String, adType: String?) = Unit

    /**
     * The scroll state is saved and restored through the layout manager, not the RecyclerView.
     */
    override fun getListviewState(): Parcelable? = layoutManager.onSaveInstanceState()

    override fun restoreListviewState(state: Parcelable) = layoutManager.onRestoreInstanceState(state)

    /**
     * Shows a result that was already fetched, without making a request.
     */
    override fun setPreloadedResults(discoveryResult: DiscoveryResult, onMoreData: (response: DiscoveryResponse) -> Unit) =
        show(discoveryResult)

    override fun toRecyclerView(): RecyclerView = recyclerView

    override fun setAdvertisingPlacements(advertisingPlacements: List<AdvertisingData>?) = Unit

    private fun show(result: DiscoveryResult) {
        items.clear()
        // Only ad and external items are kept; every other kind is dropped, so the cell count can
        // fall below the result's item count.
        items += result.items.filter { it is DiscoveryAdItem || it is DiscoveryExternalItem }
        // The whole list is replaced, so every row is bound again.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One extra position for the nested row, which shows even when there are no items.
         */
        override fun getItemCount(): Int = items.size + 1

        override fun getItemViewType(position: Int): Int = if (position == 0) NESTED else ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The cast expects the nested content to be a SingleItem. A View can have only one
            // parent, so it is removed from its old parent first; otherwise adding it to the list
            // throws IllegalStateException.
            val view = if (viewType == NESTED) {
                (nestedItems as NestedItems.SingleItem).view.also { (it.parent as? ViewGroup)?.removeView(it) }
            } else {
                // setPadding takes pixels, so each side gets 24 px.
                TextView(parent.context).apply { setPadding(PADDING, PADDING, PADDING, PADDING) }
            }
            // Both kinds of row fill the cell's width and size their height to their content.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The nested row has nothing to bind.
            if (position == 0) return
            // Example: position 3 shows items[2].
            val item = items[position - 1]
            (holder.itemView as TextView).apply {
                // A null description leaves the cell empty.
                text = (item as? DiscoveryAdItem)?.description ?: (item as? DiscoveryExternalItem)?.description
                // The listener is set on every bind, so a recycled cell reports the item it now
                // shows.
                setOnClickListener { onClick(item) }
            }
        }
    }

    private companion object {
        const val NESTED = 0
        const val ITEM = 1
        const val PADDING = 24
    }
}
