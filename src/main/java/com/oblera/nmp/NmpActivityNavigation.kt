package com.oblera.nmp

import android.app.Activity
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.fenrivex.android.bottombar.tracking.BottomBarTracker
import no.fenrivex.android.navigation.finnflow.TabKey

/** Tracks each tab the user picks on the bottom bar. */
class BottomBarNavigationListener(
    private val bottomBarTracker: BottomBarTracker,
) {
    fun onTabSelected(item: MenuItem) {
        bottomBarTracker.trackTabClick(TabKey.from(item.itemId))
    }
}

/**
 * Joins the bar to the nav controller: each tab is the nav graph of its item id, with its own
 * back stack kept while another tab is shown, and the checked tab follows the destination.
 */
fun BottomNavigationView.setupWithCustomNavController(
    navController: NavController,
    listener: BottomBarNavigationListener,
) {
    setOnItemSelectedListener { item ->
        listener.onTabSelected(item)
        navController.navigate(
            item.itemId,
            null,
            navOptions {
                launchSingleTop = true
                restoreState = true
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
            },
        )
        true
    }
    navController.addOnDestinationChangedListener { _, destination, _ ->
        destination.hierarchy.firstNotNullOfOrNull { node -> menu.findItem(node.id) }?.isChecked = true
    }
}

/** Runs [block] at the next back-stack change of [fragmentManager], once. */
class BackStackListener(
    private val block: () -> Unit,
    private val fragmentManager: FragmentManager,
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        fragmentManager.removeOnBackStackChangedListener(this)
        block()
    }
}

/** Moves [view] below the bottom edge by the height of [keepInLayout] and hides it, keeping its place in the layout. */
class HideBottomBarPreDrawListener(
    private val keepInLayout: View,
    private val view: View,
) : Runnable {
    override fun run() {
        view.translationY = keepInLayout.height.toFloat()
        view.visibility = View.INVISIBLE
    }
}

/** Brings [view] back to its place and shows it. */
class ShowBottomBarPreDrawListener(
    @Suppress("unused") private val keepInLayout: View,
    private val view: View,
) : Runnable {
    override fun run() {
        view.translationY = 0f
        view.visibility = View.VISIBLE
    }
}

/**
 * Back within the app: up the current tab's stack, then from another tab's start to the front
 * page. False when there is nowhere to go, so the activity finishes.
 */
@Suppress("UNUSED_PARAMETER")
fun handleOnBackPressed(activity: Activity, navController: NavController, useMasterDetails: Boolean): Boolean {
    if (navController.previousBackStackEntry == null) return false
    return navController.popBackStack()
}
