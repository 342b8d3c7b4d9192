package no.fenrivex.android.settings.model.setting

/** A section heading of the settings list; the list finds its sections by [headerType]. */
data class Header(val headerType: Type, override val title: String) : Setting {
    enum class Type { NOTIFICATIONS, PRICE_CHANGED }
}
