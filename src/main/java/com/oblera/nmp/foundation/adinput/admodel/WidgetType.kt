package com.oblera.nmp.foundation.adinput.admodel

/**
 * The kind of an ad editor widget, as the editor's form names it; a kind the app doesn't know is UNKNOWN. A COMPLEX
 * widget holds child widgets instead of values of its own. The editor's list takes each kind's ordinal as its view
 * type, so the order stays.
 */
enum class WidgetType {
    UNKNOWN,
    COMPLEX,
    IMAGES,
    FEEDBACK,
    SWITCH,
    RADIO_GROUP,
    STATIC_TEXT,
    ATTENTION,
    EQUIPMENT,
    SECTION_TITLE;

    val isComplex: Boolean get() = this == COMPLEX

    fun notComplex(): Boolean = !isComplex

    /** The images widget is the app's own (its values are the ad's uploaded images): the form always lists it. */
    val isClientDefined: Boolean get() = this == IMAGES

    companion object {
        /** The kind the form's [name] names; UNKNOWN for one the app doesn't know. */
        fun from(name: String?): WidgetType = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
    }
}
