package com.oblera.nmp.foundation.adinput.ad.editor.widget

import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

/**
 * A view of the ad editor's form: configured once from its model, then updated with the values it holds; the user's
 * changes go to its change listener.
 */
interface AdInputWidget {
    var widgetBridge: WidgetBridge?
    val widgetId: String
    val widgetType: WidgetType

    fun configureWithModel(model: AdInputWidgetModel)

    /** Takes the value the ad holds for the widget; a widget that shows none leaves this as is. */
    fun updateWithDynamicData(data: DynamicWidgetData) = Unit

    /** Takes the listener of the user's changes; a widget that the user can't change leaves this as is. */
    fun setChangeListener(listener: WidgetValueChangeListener) = Unit

    /** Shows the violations that the widget's data holds; a widget that shows none leaves this as is. */
    fun updateViolation() = Unit

    /** Takes the metadata the editor's service sent for the widget; a widget that uses none leaves this as is. */
    fun updateWithMetadata(metadata: Any?) = Unit
}
