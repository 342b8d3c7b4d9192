package com.oblera.nmp.foundation.adinput.ad.editor.widget

import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

/** Told when the user changes a widget's values; they are committed to the ad after [commitDelay] milliseconds. */
interface WidgetValueChangeListener {
    fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long)
}
