/*
 * Keeps the activity's bottom bar, handed over through onCreate, and forwards each
 * BottomBarManager call to it. The app module scopes one instance to each NmpActivity, so screens
 * in that activity all change the same bar.
 */
package com.oblera.nmp

import android.view.ViewGroup
import no.fenrivex.android.bottombar.BottomBar
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.dna.R as DesignR

/** The activity scope's [BottomBarManager]: screens change the bar of the activity they are in. */
class NmpBottomBarManager : BottomBarManager {
    private var bottomBar: BottomBar? = null

    fun onCreate(bottomBar: BottomBar) {
        this.bottomBar = bottomBar
    }

    /**
     * Until onCreate has stored a bar, this and every other call does nothing, because each one
     * goes through a safe call.
     */
    override fun setVisibility(visibility: Int) {
        bottomBar?.visibility = visibility
    }

    override fun setElevation(elevation: Float) {
        bottomBar?.elevation = elevation
    }

    override fun setAlpha(alpha: Float) {
        bottomBar?.alpha = alpha
    }

    override fun resetElevation() {
        bottomBar?.let { it.elevation = it.resources.getDimension(DesignR.dimen.bb_default_elevation) }
    }

    override fun setTouchDelegate(viewGroup: ViewGroup?) {
        bottomBar?.setDelegate(viewGroup)
    }
}
