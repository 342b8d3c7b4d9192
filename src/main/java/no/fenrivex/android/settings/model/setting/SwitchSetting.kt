package no.fenrivex.android.settings.model.setting

/** A setting that is switched on or off; the same [key] is the same setting, whatever its state. */
open class SwitchSetting(val key: String, override val title: String, var isChecked: Boolean) : Setting {
    override fun equals(other: Any?) = other is SwitchSetting && other.javaClass == javaClass && other.key == key

    override fun hashCode() = key.hashCode()
}
