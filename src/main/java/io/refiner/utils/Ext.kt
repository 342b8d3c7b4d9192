/*
 * Extension helpers for window insets and screen metrics. One sets up a window on API 30 and above
 * so that its decor view gets a bottom inset that follows the on-screen keyboard. The others read
 * the navigation bar height from platform dimensions, the keyboard height and visibility from root
 * window insets, and whether the screen layout is large. The helpers share no state. The keyboard
 * reads return 0 or false when the view has no root insets yet.
 */
package io.refiner.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build.VERSION.SDK_INT
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

fun Window.fitSystemWindowsWithAdjustResize() {

    // Below API 30 the function changes nothing, so older devices keep whatever soft-input mode
    // the window already has.
    if (SDK_INT >= 30) {
        // managing keyboard
        setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        WindowCompat.setDecorFitsSystemWindows(this, true)

        // Replaces the incoming insets with a bottom system-bars inset only. That inset is the
        // keyboard height minus the navigation bar height, so the bar is not counted twice. For
        // example, a keyboard bottom of 900 and a bar of 48 give 852.
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, windowInsets ->

            val imeInset = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val barInset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

            val updatedInsets = WindowInsetsCompat.Builder()
                .setInsets(
                    WindowInsetsCompat.Type.systemBars(),
                    Insets.of(0, 0, 0, imeInset.bottom - barInset.bottom),
                )
                .build()

            // Lets the decor view apply the rewritten insets first, then returns the same object
            // so child views get them too.
            ViewCompat.onApplyWindowInsets(view, updatedInsets)
            updatedInsets
        }
    }
}


fun Context.getNavigationBarHeight(): Int {
    // getIdentifier returns 0 when the platform has no dimension with that name, and the name
    // depends on the current orientation.
    val resourceId: Int = resources.getIdentifier(
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_height_landscape",
        "dimen", "android"
    )
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

fun View.getKeyboardHeight(): Int {
    // Root insets are null before the view is attached, so the safe calls fall back to 0.
    val insets = ViewCompat.getRootWindowInsets(this)?.getInsets(WindowInsetsCompat.Type.ime())
    return insets?.bottom ?: 0
}

fun View.isKeyboardVisible(): Boolean {
    return ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
}

fun Context.isTablet(): Boolean {
    // The infix `and` binds tighter than `>=`, so the size bits are masked first. Both LARGE and
    // XLARGE layouts count.
    return resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
