package no.fenrivex.android.settings.model.setting

/** A row of the settings list. */
interface Setting {
    val title: String
}
