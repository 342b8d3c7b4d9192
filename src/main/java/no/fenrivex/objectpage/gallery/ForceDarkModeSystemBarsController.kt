/*
 * Lifecycle observer that, while its fragment is started, paints the status and navigation bars
 * dark with light icons, and on stop sets them back to the default background color with dark
 * icons. Both steps act only on API 30 and above and only when the system is in light mode, so in
 * system dark mode the bars are left untouched. The colors in place before onStart are not saved;
 * onStop applies a fixed resource color instead.
 */
package no.fenrivex.objectpage.gallery

import android.content.res.Configuration
import android.os.Build
import android.view.WindowInsetsController
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import no.fenrivex.gallery.R

/**
 * Has an effect only once added to a lifecycle; a non-null darkColor replaces the dark resource
 * color for both bars.
 */
class ForceDarkModeSystemBarsController(
    private val fragment: Fragment,
    private val darkColor: Int? = null
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        forceDarkModeSystemBars(fragment)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        resetSystemBars(fragment)
    }

    private fun forceDarkModeSystemBars(fragment: Fragment) {
        // The version check guards insetsController, which exists only from API 30 (R).
        if (!isSystemInDarkMode(fragment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val window = fragment.requireActivity().window
            val defaultColor = fragment
                .requireContext()
                .getColor(R.color.realestate_itempage_background_dark)
            window.statusBarColor = darkColor ?: defaultColor
            window.navigationBarColor = darkColor ?: defaultColor
            // A value of 0 under the LIGHT mask clears that flag, so icons are drawn light on the
            // dark bar; a null insetsController leaves only the color change.
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
    }

    private fun resetSystemBars(fragment: Fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Mirrors the dark-mode check in forceDarkModeSystemBars, so bars are only reset where
            // they were changed.
            if (!isSystemInDarkMode(fragment)) {
                val window = fragment.requireActivity().window
                val defaultColor = fragment
                    .requireContext()
                    .getColor(R.color.realestate_itempage_background_default)
                window.statusBarColor = defaultColor
                window.navigationBarColor = defaultColor
                // Setting the flag under its own mask turns dark icons back on for the light
                // default background.
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }
        }
    }

    /**
     * Keeps only the night bits of uiMode, so night-no or undefined both return false.
     */
    private fun isSystemInDarkMode(fragment: Fragment): Boolean {
        return fragment.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
