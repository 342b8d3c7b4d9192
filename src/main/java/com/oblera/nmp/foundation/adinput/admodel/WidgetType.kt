package com.oblera.nmp.foundation.adinput.admodel

/**
 * The kind of an ad editor widget, as the editor's form names it; a kind the app doesn't know is UNKNOWN. A COMPLEX
 * widget holds child widgets instead of values of its own.
 */
enum class WidgetType {
    UNKNOWN,
    COMPLEX,
    IMAGES,
    FEEDBACK;

    val isComplex: Boolean get() = this == COMPLEX

    fun notComplex(): Boolean = !isComplex
}
