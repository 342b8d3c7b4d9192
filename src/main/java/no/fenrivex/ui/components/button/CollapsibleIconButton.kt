/*
 * Animates a button's width between its first measured width and a narrower width that keeps only
 * the start padding and the start-side icon. The first measure pass records both targets; collapse
 * and expand then run a 200 ms decelerating animation toward one of them, and each frame writes
 * the width into the layout params. Calls made before the first measure, or while an animation is
 * still running, do nothing.
 */
package no.fenrivex.ui.components.button

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatButton

class CollapsibleIconButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    private var expandedWidth: Int? = null
    private var collapsedWidth: Int? = null
    private var animator: ValueAnimator? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Initialize the expandedWidth if it is not yet set
        if (expandedWidth == null) {
            // Only the first measure is recorded, so later measures caused by the animation's own
            // width changes do not overwrite the expanded target.
            expandedWidth = measuredWidth
        }

        // Initialize the collapsedWidth if it is not yet set
        if (collapsedWidth == null) {
            // Index 0 is the left drawable, and without one the collapsed width is just the start
            // padding. For example, 16 px padding plus a 24 px icon and 8 px drawable padding
            // gives 48.
            val drawableWidth = compoundDrawables[0]?.let { it.intrinsicWidth + compoundDrawablePadding } ?: 0
            collapsedWidth = paddingStart + drawableWidth
        }
    }

    fun invalidateWidth() {
        // Clearing both values makes the next measure pass record fresh targets.
        expandedWidth = null
        collapsedWidth = null
        requestLayout()
    }

    fun collapse() {
        collapsedWidth?.let {
            if (canCollapse()) {
                val animator = ValueAnimator.ofInt(width, it).applyCommon()
                animator.start()
                this.animator = animator
            }
        }
    }

    private fun canCollapse(): Boolean =
        expandedWidth?.let {
            val animator = this.animator
            (animator == null || !animator.isRunning) && width >= it
        } ?: false

    fun expand() {
        expandedWidth?.let {
            if (canExpand()) {
                val animator = ValueAnimator.ofInt(width, it).applyCommon()
                animator.start()
                this.animator = animator
            }
        }
    }

    private fun canExpand(): Boolean =
        expandedWidth?.let {
            val animator = this.animator
            (animator == null || !animator.isRunning) && width < it
        } ?: false

    private fun ValueAnimator.applyCommon(): ValueAnimator = this.apply {
        addUpdateListener { animation ->
            val layoutParams = this@CollapsibleIconButton.layoutParams
            layoutParams.width = animation.animatedValue as Int
            // Reassigning the params is what triggers a new layout at this frame's width.
            this@CollapsibleIconButton.layoutParams = layoutParams
        }
        interpolator = DecelerateInterpolator()
        duration = ANIMATION_DURATION
    }

    companion object {
        private const val ANIMATION_DURATION = 200L
    }
}
