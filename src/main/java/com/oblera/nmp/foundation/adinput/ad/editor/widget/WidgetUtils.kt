package com.oblera.nmp.foundation.adinput.ad.editor.widget

import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

/** Helpers that the ad editor's widgets share. */
object WidgetUtils {
    /** How long a widget's change waits before it is committed, so that quick edits are committed once. */
    private const val COMMIT_DELAY_MILLIS = 500L

    /** A complex widget's values are its children's, which wait themselves: it commits at once. */
    fun getCommitDelay(widgetType: WidgetType): Long = if (widgetType.isComplex) 0L else COMMIT_DELAY_MILLIS

    /** The data of a widget that holds no values yet. */
    fun createEmptyWidgetData(widgetId: String, widgetType: WidgetType): DynamicWidgetData =
        if (widgetType == WidgetType.IMAGES) ImageWidgetData(widgetId) else DynamicWidgetData(widgetId, widgetType)

    /** Shows [data] in a widget that is configured already: its values, metadata and violation. */
    fun updateWithoutConfiguration(widget: AdInputWidget, data: DynamicWidgetData) {
        widget.updateWithDynamicData(data)
        widget.updateWithMetadata(data.metadata)
        widget.updateViolation()
    }

    /** Configures [widget] with [model], then shows [data] in it. */
    fun fullWidgetUpdate(widget: AdInputWidget, model: AdInputWidgetModel, data: DynamicWidgetData) {
        widget.configureWithModel(model)
        updateWithoutConfiguration(widget, data)
    }

    /** A complex widget builds its children from its model: it is configured again on every update. */
    fun alwaysRequireFullUpdate(widgetType: WidgetType): Boolean = widgetType.isComplex
}
