package no.fenrivex.bapexplore.views

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import androidx.core.view.WindowCompat

/** The explore hub draws its own light or dark page: the status bar's icons follow the system's theme. */
fun initExploreEffect(view: View, isSystemDark: Boolean) {
    val activity = generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull() ?: return
    WindowCompat.getInsetsController(activity.window, view).isAppearanceLightStatusBars = !isSystemDark
}
