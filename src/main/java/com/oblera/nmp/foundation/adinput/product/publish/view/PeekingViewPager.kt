package com.oblera.nmp.foundation.adinput.product.publish.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class PeekingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    init {
        val widthDp = Resources.getSystem().displayMetrics.widthPixels
        // Ten percent of the full display width in pixels, not of the pager's own width. A 1080 px
        // screen gives 108 px per side.
        val paddingDp = (widthDp * 0.1).toInt()

        // Padding for the left and right edges of the ViewPager.
        setPadding(paddingDp, 0, paddingDp, 0)

        // Prevent the child views from being clipped by the padding.
        clipChildren = false
        // Both must be off so neighbouring pages show inside the side padding.
        clipToPadding = false

        // No over scrolling...
        overScrollMode = View.OVER_SCROLL_NEVER

        // Keep three pages on each side of the current one.
        offscreenPageLimit = 3
    }
}
