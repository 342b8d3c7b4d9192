package com.oblera.nmp.foundation.adinput.ad.editor.widget

/** How a widget reaches the other widgets of the form: whether one is shown, their values and their dependencies. */
interface WidgetBridge {
    fun isWidgetEnabled(widgetId: String): Boolean

    fun getWidgetValues(widgetId: String): Any?

    fun clearWidgetValues(widgetId: String)

    fun notifyDependentWidgetChanged(widgetId: String)

    /** [widgetId] is shown again (refreshed) whenever the value [dependsOnId] changes. */
    fun addDependency(widgetId: String, dependsOnId: String)
}
