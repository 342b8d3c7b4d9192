/*
 * A header row that inflates its own layout and exposes setters for the title, count text,
 * collapse arrow and start inset. The child views are found lazily and cast on each access.
 */
package no.fenrivex.finnrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.getDrawableCompat
import no.fenrivex.androidutils.ui.setCompoundDrawableRight
import no.fenrivex.androidutils.ui.setTextHideEmpty

class SectionHeaderView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * The lazy lookups yield plain views, so each getter casts to the type it needs.
     */
    private val rootLayout: ViewGroup
        get() = rootLayoutLazy.value as ViewGroup
    private val titleView: TextView
        get() = titleViewLazy.value as TextView
    private val countView: TextView
        get() = countViewLazy.value as TextView

    /**
     * Lookups are lazy because these fields are initialized before the init block inflates the
     * layout.
     */
    private val rootLayoutLazy: Lazy<View> = find(R.id.section_header_root)
    private val titleViewLazy: Lazy<View> = find(R.id.section_header_title)
    private val countViewLazy: Lazy<View> = find(R.id.section_header_count)

    init {
        // Attaches the inflated layout as children of this view, which the lazy lookups then
        // search.
        inflate(context, R.layout.section_header_layout, this)
    }

    fun setTitle(text: String) {
        titleView.text = text
        titleView.contentDescription = text

        // Blank titles are not marked as headings, but a title that was marked earlier keeps the
        // heading and focus flags.
        if (text.isNotBlank()) {
            ViewCompat.setAccessibilityHeading(titleView, true)
            titleView.isFocusable = true
        }
    }

    fun setCountText(text: String?) {
        val countView = countView
        countView.setTextHideEmpty(text)
    }

    fun setCompoundDrawable(isCollapsed: Boolean) {
        // Collapsed shows the down-to-up animated arrow; expanded shows the up-to-down one.
        if (isCollapsed) {
            countView.setCompoundDrawableRight(getDrawableCompat(R.drawable.ic_arrow_down_to_up_anim))
        } else {
            countView.setCompoundDrawableRight(getDrawableCompat(R.drawable.ic_arrow_up_to_down_anim))
        }
    }

    fun setTitleInset(insetPixelsStart: Int) {
        rootLayout.apply {
            // Only the start padding changes; the root's top, end and bottom padding are kept.
            setPaddingRelative(insetPixelsStart, paddingTop, paddingEnd, paddingBottom)
        }
    }
}
