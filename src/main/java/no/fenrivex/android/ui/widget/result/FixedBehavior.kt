/*
 * Pins a FinnResultLayout below the app bar inside a CoordinatorLayout. The child is measured to
 * exactly the height left below the first AppBarLayout dependency and is laid out from that app
 * bar's bottom edge, counting its current translation. Any change to the app bar triggers a new
 * layout so the child follows it. Without an AppBarLayout dependency, measuring and layout fall
 * back to the CoordinatorLayout defaults.
 */
package no.fenrivex.android.ui.widget.result

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

/**
 * Places a [FinnResultLayout] directly below the first [AppBarLayout] it depends on and lets it
 * fill the remaining height.
 */
class FixedBehavior : CoordinatorLayout.Behavior<FinnResultLayout> {

    constructor() : super()

    /**
     * Lets the behavior be declared in XML layout params.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: FinnResultLayout,
        dependency: View
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: FinnResultLayout,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        val dependencies = parent.getDependencies(child)
        val appBar = findFirstAppBarLayout(dependencies)
        if (appBar != null) {
            // Bottom of the app bar including its translation: a 56 px bar moved up to y = -20
            // ends at 36, so a 1000 px parent gives the child 964 px.
            val layoutHeight = appBar.measuredHeight + appBar.y.toInt()
            child.measure(
                parentWidthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(parent.measuredHeight - layoutHeight, View.MeasureSpec.EXACTLY)
            )
            return true
        }
        // Returning false lets the CoordinatorLayout measure the child itself.
        return false
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: FinnResultLayout,
        layoutDirection: Int
    ): Boolean {
        val dependencies = parent.getDependencies(child)
        val appBar = findFirstAppBarLayout(dependencies)
        if (appBar != null) {
            // Spans the full parent width from the left edge, from the app bar's translated bottom
            // down to the parent's bottom.
            child.layout(0, appBar.measuredHeight + appBar.y.toInt(), parent.right, parent.bottom)
            return true
        }
        return false
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: FinnResultLayout,
        dependency: View
    ): Boolean {
        // Requesting layout reruns the measure and layout steps above whenever the app bar moves
        // or resizes.
        child.requestLayout()
        return true
    }

    private fun findFirstAppBarLayout(views: List<View>?): AppBarLayout? {
        if (views.isNullOrEmpty()) return null
        // Dependencies are checked in order, so when there are several app bars only the first one
        // positions the child.
        for (view in views) {
            if (view is AppBarLayout) return view
        }
        return null
    }

}
