package theme

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

/**
 * The ThemeHelper class provides utilities for managing the application theme, allowing automatic
 * day/night mode.
 */
@Suppress("MagicNumber")
object ThemeHelper {
    /**
     * Applies the selected theme mode to the app. Uses AppCompatDelegate to set the default night
     * mode based on the given theme mode.
     *
     * @param mode [ThemeMode] The desired theme mode: LIGHT_MODE, DARK_MODE, or FOLLOW_SYSTEM. If
     * FOLLOW_SYSTEM is set, the app will either follow the battery saver setting (if Android
     * version < 9) or the system night mode (if Android version >= 9).
     */
    @JvmStatic
    fun applyTheme(mode: ThemeMode) {
        // setDefaultNightMode applies process-wide and recreates started AppCompat activities, so
        // this call affects every screen.
        when (mode) {
            ThemeMode.LIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO,
            )
            ThemeMode.DARK_MODE -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES,
            )
            // FOLLOW_SYSTEM maps to different AppCompat modes depending on the running SDK.
            ThemeMode.FOLLOW_SYSTEM -> if (followModeIsBatterySaver()) {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY,
                ) // battery saver mode on light theme
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

    /**
     * Below API 28 (Android 9), follow mode uses the battery-saver night mode instead of the
     * system setting.
     */
    private fun followModeIsBatterySaver() = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
}
