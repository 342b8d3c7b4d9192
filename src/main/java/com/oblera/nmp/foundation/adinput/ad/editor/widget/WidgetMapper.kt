package com.oblera.nmp.foundation.adinput.ad.editor.widget

import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.foundation.adinput.admodel.WidgetType

/** Makes the view of a widget kind for the ad editor's form; each vertical's editor has its own. */
interface WidgetMapper {
    fun createWidget(parent: ViewGroup, widgetType: WidgetType): View?
}
