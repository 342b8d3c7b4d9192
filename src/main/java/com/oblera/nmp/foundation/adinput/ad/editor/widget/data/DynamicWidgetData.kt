package com.oblera.nmp.foundation.adinput.ad.editor.widget.data

import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

/**
 * What a widget of the ad editor holds while the ad is edited: its values (a string, a list of strings or, for a
 * complex widget, nothing of its own) and the metadata the editor's service sent with them (e.g. its violations).
 */
class DynamicWidgetData(
    val widgetId: String,
    val widgetType: WidgetType,
    var values: Any? = null,
    var metadata: Any? = null,
    /** Whether the editor's service locked the value, so that the user can't change it. */
    var isLocked: Boolean = false,
) {
    /** The value of a widget that holds one string; null otherwise. */
    val stringValue: String? get() = values as? String

    /** Holds the value that the user is editing in the widget of [widgetModel] before it is committed. */
    fun validateDirty(widgetModel: AdInputWidgetModel, value: Any?) {
        values = value
    }
}
