package no.fenrivex.android.settings.model.setting

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.fenrivex.android.settings.model.SettingId
import theme.ThemeMode

/** The app's theme choice; [mode] is what the user picked in the sheet. */
@Parcelize
data class ThemeSetting(
    val key: String,
    val settingId: SettingId,
    val title: String,
    val actionText: String,
    var mode: ThemeMode = ThemeMode.default(),
) : Parcelable
