package no.fenrivex.android.settings.model

/** The settings that the app acts on by id. */
enum class SettingId {
    THEME_MODE,
    DOWNLOAD_GDPR,
}
