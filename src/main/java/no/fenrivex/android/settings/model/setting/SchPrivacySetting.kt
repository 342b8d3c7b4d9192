package no.fenrivex.android.settings.model.setting

import no.fenrivex.android.consent.ConsentSetting

/** A consent with the labels its status shows ([turnOn] when on, [turnOff] when off). */
data class SchPrivacySetting(
    val delegate: ConsentSetting,
    val turnOn: String,
    val turnOff: String,
) {
    val title: String get() = delegate.content.title

    fun statusAsString(): String = if (delegate.isEnabled()) turnOn else turnOff
}
