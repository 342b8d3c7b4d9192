/*
 * A RecyclerView that starts with a linear layout manager and reads XML attributes to pick one
 * item decoration and to decide whether to claim horizontal drags from parent views. Layout and
 * touch dispatch are wrapped so exceptions are logged instead of thrown, and every layout pass
 * reports its child count to an optional render listener. Position and scroll helpers branch on
 * staggered grid versus linear layout managers and throw for any other kind. Load-more listeners
 * check, on each scroll, whether the items left past the last visible position are within a
 * threshold.
 */
package no.fenrivex.finnrecyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.android.log.NmpLog
import kotlin.math.abs
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.finnrecyclerview.decoration.ItemSeparatorDecoration
import no.fenrivex.finnrecyclerview.decoration.PaddingItemDecoration

open class FinnRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * Both decorations are built once from the same XML attributes and reused whenever the
     * decoration type changes.
     */
    private val dividerItemDecoration: ItemDecoration = ItemSeparatorDecoration(context, attrs)
    private val paddingItemDecoration: ItemDecoration = PaddingItemDecoration(context, attrs)
    private var decorationType: DecorationType = DecorationType.DIVIDER
    /**
     * Read only in init, so the drag behavior cannot change after inflation.
     */
    private val disallowMoveTouch: Boolean
    /**
     * Recorded on ACTION_DOWN and used as the origin for the move deltas.
     */
    private var initialTouchX: Float = 0f
    private var initialTouchY: Float = 0f
    /**
     * Kept so a later setupMoreListener call replaces this listener instead of stacking a second
     * one.
     */
    private var moreListener: OnScrollListener? = null
    private var renderStatusListener: RenderStatusListener? = null

    /**
     * Extra gate for the repeating load-more listener; a caller can return false while a load is
     * in flight.
     */
    var isReadyToLoadMore: () -> Boolean = { true }

    init {
        // Set before anything else so the position getters work even if the caller never sets a
        // layout manager.
        layoutManager = LinearLayoutManager(context)
        val array = context.obtainStyledAttributes(attrs, R.styleable.FinnRecyclerView, 0, 0)
        disallowMoveTouch = array.getBoolean(R.styleable.FinnRecyclerView_disallowMoveTouch, false)
        // The attribute value indexes the enum by ordinal (0 NONE, 1 DIVIDER, 2 PADDING) and must
        // be one of those, so the default 0 replaces the field's DIVIDER with NONE.
        setDecorationType(DecorationType.values()[array.getInt(R.styleable.FinnRecyclerView_decoration_type, 0)])
        array.recycle()
    }

    /**
     * Removes every decoration, including any added from outside, before adding the one for the
     * new type.
     */
    private fun setDecorationType(value: DecorationType) {
        decorationType = value
        clearDecorations()
        when (decorationType) {
            DecorationType.DIVIDER -> {
                addItemDecoration(dividerItemDecoration)
            }
            DecorationType.PADDING -> {
                addItemDecoration(paddingItemDecoration)
            }
            else -> {
                /* NO-OP */
            }
        }
        // Requests a new layout so item offsets are recomputed with the new decoration.
        requestLayout()
    }

    /**
     * Counts the layout manager's items, which is 0 when no layout manager is set.
     */
    val totalItemCount: Int
        get() = layoutManager?.itemCount ?: 0

    val listviewState: Parcelable?
        get() = onSaveInstanceState()

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // A layout exception is reported and logged but not rethrown, so the view stays up with
        // whatever layout it had.
        try {
            super.onLayout(changed, l, t, r, b)
        } catch (exception: Exception) {
            AssertUtils.sendException(RuntimeException("Exception during layout. Adapter is $adapter", exception))
            NmpLog.e(this, exception)
        }
        // Runs even when layout failed and passes the number of attached child views, not the
        // adapter's item count.
        renderStatusListener?.onRendered(childCount)
    }

    /**
     * Disallow for the listview to intercept our scroll events
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // The child views see the event first; the result decides both whether to claim the
            // drag and what is returned.
            val handled: Boolean = super.dispatchTouchEvent(ev)
            if (disallowMoveTouch) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialTouchX = ev.x
                        initialTouchY = ev.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val deltaX: Float = abs(ev.x - initialTouchX)
                        val deltaY: Float = abs(ev.y - initialTouchY)
                        // Claims the gesture only when a child handled it and the motion is more
                        // horizontal than vertical, e.g. dx 30 and dy 10 stop parents from
                        // intercepting.
                        if (handled && deltaY < deltaX) {
                            requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
            handled
        } catch (e: Exception) {
            NmpLog.e(this, e.message ?: "dispatchTouchEvent crash")
            // On an exception the event is reported as consumed.
            true
        }
    }

    fun setLayoutManager(layoutManager: LayoutManager, decor: DecorationType) {
        // The decoration is changed before the layout manager is installed.
        setDecorationType(decor)
        setLayoutManager(layoutManager)
    }

    val firstCompletelyVisiblePosition: Int
        get() {
            val layoutManager = this.layoutManager

            return when (layoutManager) {
                is StaggeredGridLayoutManager -> {
                    // Passing null makes the layout manager allocate one entry per span, and the
                    // first span's value is returned.
                    val firstCompletelyVisiblePositions: IntArray? = layoutManager.findFirstCompletelyVisibleItemPositions(null)
                    firstCompletelyVisiblePositions!!.first()
                }
                is LinearLayoutManager -> layoutManager.findFirstCompletelyVisibleItemPosition()
                else -> throw IllegalStateException("Unknown layout manager type!")
            }
        }

    /**
     * Returns -1 (RecyclerView.NO_POSITION) from a linear layout manager when no item is visible.
     */
    val firstVisiblePosition: Int
        get() {
            val layoutManager = this.layoutManager

            return when (layoutManager) {
                is StaggeredGridLayoutManager -> {
                    val firstVisiblePositions: IntArray? = layoutManager.findFirstVisibleItemPositions(null)
                    firstVisiblePositions!!.first()
                }
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                else -> throw IllegalStateException("Unknown layout manager type!")
            }
        }

    val lastVisiblePosition: Int
        get() {
            val layoutManager = this.layoutManager

            return when (layoutManager) {
                is StaggeredGridLayoutManager -> {
                    val lastVisibleItemPositions: IntArray? = layoutManager.findLastVisibleItemPositions(null)
                    // Takes the last span's entry, not the largest value across spans.
                    lastVisibleItemPositions!!.last()
                }
                is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                else -> throw IllegalStateException("Unknown layout manager type!")
            }
        }

    /**
     * Scrolls so the item at position sits y pixels from the start edge.
     */
    fun setSelectionFromTop(position: Int, y: Int) {
        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                (layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(position, y)
            }
            is LinearLayoutManager -> {
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, y)
            }
            else -> {
                throw IllegalStateException("Unknown layout manager type!")
            }
        }
    }

    fun setReverseLayout(reverseLayout: Boolean) {
        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                (layoutManager as StaggeredGridLayoutManager).reverseLayout = reverseLayout
            }
            is LinearLayoutManager -> {
                (layoutManager as LinearLayoutManager).reverseLayout = reverseLayout
            }
            else -> {
                throw IllegalStateException("Unknown layout manager type!")
            }
        }
    }

    /**
     * Same as the other overload with the parameters swapped, for callers that pass the lambda
     * first.
     */
    fun setupMoreListener(onMore: () -> Unit, threshold: Int) = setupMoreListener(threshold) { onMore() }

    fun setupMoreListener(threshold: Int, onMore: () -> Unit) {
        moreListener?.let { removeOnScrollListener(it) }
        moreListener = object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Read into a local once because the getter queries the layout manager each time.
                val lastVisiblePosition = lastVisiblePosition
                if (shouldSkipLoadMore(lastVisiblePosition)) {
                    return
                }
                // Fires on every scroll event while within the threshold, e.g. 50 items, last
                // visible 45, threshold 5 gives 5 <= 5 and calls onMore; isReadyToLoadMore is the
                // only guard against repeats.
                if (isReadyToLoadMore() && totalItemCount - lastVisiblePosition <= threshold) {
                    onMore()
                }
            }
        }.also { addOnScrollListener(it) }
    }

    /**
     * Fires at most once and then removes itself; it is not tracked in moreListener and ignores
     * isReadyToLoadMore and shouldSkipLoadMore.
     */
    fun addSingleUseMoreListener(threshold: Int, onMore: () -> Unit) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With no visible item lastVisiblePosition is -1, so an empty list gives 0 - (-1)
                // = 1 and triggers for any threshold of 1 or more.
                if (totalItemCount - lastVisiblePosition <= threshold) {
                    onMore()
                    removeOnScrollListener(this)
                }
            }
        })
    }

    fun setRenderStatusListener(renderStatusListener: RenderStatusListener?) {
        this.renderStatusListener = renderStatusListener
    }

    fun restoreListviewState(state: Parcelable) {
        NmpLog.d(this, "restoreListviewState")
        onRestoreInstanceState(state)
    }

    fun clearDecorations() {
        // Always removes index 0 because each removal shifts the remaining decorations down.
        while (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
    }

    /**
     * Declaration order must match the integers of the decoration_type XML attribute.
     */
    enum class DecorationType {
        NONE,
        DIVIDER,
        PADDING
    }

    interface RenderStatusListener {
        fun onRendered(cells: Int)
    }

    /**
     * Open so subclasses can add conditions; -1 is what the getters return before any item is laid
     * out.
     */
    open fun shouldSkipLoadMore(lastVisiblePosition: Int): Boolean {
        // skip if no position has been set yet
        return lastVisiblePosition < 0
    }
}
