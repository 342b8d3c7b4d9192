package no.fenrivex.android.bottombar.ui

import android.view.ViewGroup

/** What screens may change on the bottom bar: visibility, elevation, alpha and a touch delegate. */
interface BottomBarManager {
    fun setVisibility(visibility: Int)

    fun setElevation(elevation: Float)

    fun setAlpha(alpha: Float)

    fun resetElevation()

    fun setTouchDelegate(viewGroup: ViewGroup?)
}
