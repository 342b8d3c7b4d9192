/*
 * Adapts RecyclerView scroll callbacks to Glide's ListPreloader, which expects AbsListView scroll
 * arguments. onScrollStateChanged translates the scroll state, and onScrolled works out the first
 * visible position, the number of visible positions and the adapter item count. onScrolled
 * forwards these only when one of the three differs from the values it last forwarded. Both
 * callbacks pass null where ListPreloader takes a list view.
 */
package no.fenrivex.android.sdk

import android.widget.AbsListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.ListPreloader

class FinnRecyclerViewPreloader(
    private val preLoader: ListPreloader<UrlResolver>
) : RecyclerView.OnScrollListener() {

    /**
     * The last values forwarded to the preloader. Starting at -1 makes the first call forward,
     * because visibleCount and itemCount are never negative.
     */
    private var lastFirstVisible: Int = -1
    private var lastVisibleCount: Int = -1
    private var lastItemCount: Int = -1

    /**
     * Scratch array that the staggered-grid lookups fill with one position per span, so it must
     * have at least spanCount entries.
     */
    var positions: IntArray = IntArray(5)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Maps each RecyclerView state to its AbsListView counterpart, and any unknown state to
        // Int.MIN_VALUE.
        val state = when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> AbsListView.OnScrollListener.SCROLL_STATE_IDLE
            RecyclerView.SCROLL_STATE_DRAGGING -> AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
            RecyclerView.SCROLL_STATE_SETTLING -> AbsListView.OnScrollListener.SCROLL_STATE_FLING
            else -> Int.MIN_VALUE
        }

        preLoader.onScrollStateChanged(null, state)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        val isGrid = layoutManager is StaggeredGridLayoutManager

        var first = -1

        if (isGrid) {
            val gridLayoutManager = layoutManager as StaggeredGridLayoutManager
            // For a staggered grid, the first visible position is taken from span 0 only.
            first = gridLayoutManager.findFirstVisibleItemPositions(positions)[0]
        } else if (layoutManager is LinearLayoutManager) {
            first = layoutManager.findFirstVisibleItemPosition()
        }
        var visibleCount = 0
        if (isGrid) {
            val gridLayoutManager = layoutManager as StaggeredGridLayoutManager
            // The last visible position is read from the final span, so with first 10 and last 17
            // the count is 8.
            val lastSpan = gridLayoutManager.spanCount - 1
            visibleCount = Math.abs(first - gridLayoutManager.findLastVisibleItemPositions(positions)[lastSpan]) + 1
        } else if (layoutManager is LinearLayoutManager) {
            // Positions from first to last visible inclusive, e.g. first 3 and last 7 give 5.
            visibleCount = Math.abs(first - layoutManager.findLastVisibleItemPosition()) + 1
        }

        // Without an adapter nothing is forwarded, and the cached values stay as they were.
        val adapter = recyclerView.adapter ?: return
        val itemCount = adapter.itemCount

        // Skips repeated notifications when scrolling leaves the window and item count unchanged.
        if (first != lastFirstVisible || visibleCount != lastVisibleCount || itemCount != lastItemCount) {
            preLoader.onScroll(null, first, visibleCount, itemCount)
            lastFirstVisible = first
            lastVisibleCount = visibleCount
            lastItemCount = itemCount
        }
    }
}
