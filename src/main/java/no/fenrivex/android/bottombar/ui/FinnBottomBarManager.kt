/*
 * Wraps a BottomBar view so callers can set its visibility, elevation, alpha and touch delegate,
 * and select tabs. onCreate must run first, because every other method reads the lateinit view and
 * throws before it is set. The selected and reselected listeners are stored as well as installed
 * on the view. This lets a tab be selected in code with the listeners detached and then put back.
 */
package no.fenrivex.android.bottombar.ui

import android.view.ViewGroup
import com.google.android.material.navigation.NavigationBarView
import no.fenrivex.android.bottombar.BottomBar
import no.fenrivex.dna.R

class FinnBottomBarManager : BottomBarManager {
    private lateinit var bottomNavigationView: BottomBar
    /**
     * Kept so restoreItemSelectListeners can put them back; null until the matching setter runs.
     */
    private var navigationItemSelectedListener: NavigationBarView.OnItemSelectedListener? = null
    private var navigationItemReselectedListener: NavigationBarView.OnItemReselectedListener? = null

    @Deprecated("Prefer interacting with the view directly")
    fun onCreate(navigationView: BottomBar) {
        bottomNavigationView = navigationView

        // A null tint list lets the icons keep their own colors instead of a shared tint.
        bottomNavigationView.itemIconTintList = null
    }

    @Deprecated("Prefer interacting with the view directly")
    fun setNavigationItemSelectedListener(onNavigationItemSelectedListener: NavigationBarView.OnItemSelectedListener) {
        navigationItemSelectedListener = onNavigationItemSelectedListener
        bottomNavigationView.setOnItemSelectedListener(onNavigationItemSelectedListener)
    }

    @Deprecated("Prefer interacting with the view directly")
    fun setNavigationItemReselectedListener(onNavigationItemReselectedListener: NavigationBarView.OnItemReselectedListener) {
        navigationItemReselectedListener = onNavigationItemReselectedListener
        bottomNavigationView.setOnItemReselectedListener(onNavigationItemReselectedListener)
    }

    /**
     * Removes select listeners and selects tab with matching item id. This does not trigger the listeners.
     */
    @Deprecated("Prefer interacting with the view directly")
    fun selectTabWithoutCallbacks(id: Int) {
        // Detaching first means the selectedItemId change reaches neither listener; any listener
        // set on the view outside this class is replaced by the stored ones afterwards.
        removeItemSelectListeners()
        bottomNavigationView.selectedItemId = id
        restoreItemSelectListeners()
    }

    private fun removeItemSelectListeners() {
        bottomNavigationView.setOnItemSelectedListener(null)
        bottomNavigationView.setOnItemReselectedListener(null)
    }

    private fun restoreItemSelectListeners() {
        bottomNavigationView.setOnItemSelectedListener(navigationItemSelectedListener)
        bottomNavigationView.setOnItemReselectedListener(navigationItemReselectedListener)
    }

    override fun setVisibility(visibility: Int) {
        bottomNavigationView.visibility = visibility
    }

    override fun setElevation(elevation: Float) {
        bottomNavigationView.elevation = elevation
    }

    override fun setAlpha(alpha: Float) {
        bottomNavigationView.alpha = alpha
    }

    override fun resetElevation() {
        // Uses the bb_default_elevation dimension resource, resolved to pixels.
        setElevation(
            bottomNavigationView.resources.getDimension(R.dimen.bb_default_elevation),
        )
    }

    override fun setTouchDelegate(viewGroup: ViewGroup?) {
        bottomNavigationView.setDelegate(viewGroup)
    }

    @Deprecated("Prefer interacting with the view directly")
    fun selectTabWithId(id: Int) {
        // Leaves the listeners attached, so the selection change can reach them.
        bottomNavigationView.selectedItemId = id
    }
}
