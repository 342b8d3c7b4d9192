/*
 * Supplies a fixed list of setting page items and reads and writes the app's theme mode. The list
 * is built once, when the view model is created. The language item is dropped below API 33 and the
 * debug item unless the debug feature toggle is on. The list is exposed read-only as a StateFlow
 * that nothing here updates. The theme mode is not cached: each read goes to the preferences.
 * storedThemeMode sits on the companion so the stored theme can be read without a view model.
 */
package no.fenrivex.mypage.settings

import android.os.Build
import androidx.lifecycle.ViewModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.mypage.R
import no.fenrivex.mypage.SettingPageItem
import no.fenrivex.mypage.SettingsPageItemId
import no.fenrivex.mypage.WebUrl
import no.fenrivex.storage.UserPreferences
import theme.ThemeHelper
import theme.ThemeMode

/** The settings list and the app's theme, which is kept in the user's preferences. */
class SettingsViewModel(private val userPreferences: UserPreferences) : ViewModel() {

    /**
     * listOfNotNull drops the items whose takeIf returned null; for example, on API 32 without the
     * debug toggle the list has nine items instead of eleven. The three web paths are appended to
     * AppEnvironment.webServer with no separator, so it must end with a slash.
     */
    val settings: StateFlow<ImmutableList<SettingPageItem>> = MutableStateFlow(
        listOfNotNull(
            SettingPageItem(SettingsPageItemId.APPEARANCE, R.string.setting_theme_title, R.drawable.ic_mypage_darkmode),
            // The system's per-app language screen exists from Android 13.
            SettingPageItem(SettingsPageItemId.LANGUAGE, R.string.setting_language_title).takeIf { Build.VERSION.SDK_INT >= 33 },
            SettingPageItem(SettingsPageItemId.NOTIFICATIONS, R.string.setting_header_notifications, R.drawable.ic_mypage_notification),
            SettingPageItem(SettingsPageItemId.FOLLOW, R.string.mypage_follow_settings, R.drawable.ic_mypage_follow_page),
            SettingPageItem(SettingsPageItemId.PRIVACY, R.string.setting_privacy_title, R.drawable.ic_mypage_privacy_statement),
            SettingPageItem(SettingsPageItemId.SECURITY, R.string.mypage_security, R.drawable.ic_mypage_security, WebUrl.Link("${AppEnvironment.webServer}my-page/security")),
            SettingPageItem(SettingsPageItemId.PAYMENT, R.string.mypage_payment, R.drawable.ic_mypage_payment, WebUrl.Link("${AppEnvironment.webServer}my-page/payment")),
            SettingPageItem(SettingsPageItemId.CUSTOMER_SERVICE, R.string.mypage_customer_support, R.drawable.ic_mypage_customer_service, WebUrl.Link("${AppEnvironment.webServer}customer-service")),
            SettingPageItem(SettingsPageItemId.EXPERIMENTAL, R.string.setting_beta_tester_title, R.drawable.ic_mypage_beta_testing),
            SettingPageItem(SettingsPageItemId.ABOUT, R.string.mypage_about_the_app, R.drawable.ic_mypage_about_app),
            SettingPageItem(SettingsPageItemId.DEBUG_MENU, R.string.mypage_debug_settings, R.drawable.ic_mypage_debug_menu)
                .takeIf { FeatureToggles.supports(Feature.DEBUGBUTTON) },
        ).toImmutableList(),
    )

    /**
     * A getter rather than a stored value, so it reflects the preference as soon as
     * handleDarkModeChanged has written it.
     */
    val themeMode: ThemeMode get() = storedThemeMode(userPreferences)

    /** Keeps the chosen theme and applies it to the app at once. */
    fun handleDarkModeChanged(mode: ThemeMode) {
        // Stores the mode's prefName, which storedThemeMode maps back with ThemeMode.fromPref.
        userPreferences.setPref(THEME_MODE_KEY, mode.prefName)
        ThemeHelper.applyTheme(mode)
    }

    companion object {
        /**
         * The one key that handleDarkModeChanged and storedThemeMode share; changing it leaves a
         * theme saved under the old key unread.
         */
        private const val THEME_MODE_KEY = "theme-mode"

        /** The theme the user chose, or the default one when none was chosen. */
        fun storedThemeMode(userPreferences: UserPreferences): ThemeMode =
            userPreferences.getPref(THEME_MODE_KEY)?.let(ThemeMode::fromPref) ?: ThemeMode.default()
    }
}
