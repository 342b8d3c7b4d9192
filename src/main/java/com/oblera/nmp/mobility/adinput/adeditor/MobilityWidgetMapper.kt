package com.oblera.nmp.mobility.adinput.adeditor

import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.mobility.adinput.adeditor.widget.feedback.FeedbackWidget

/** The vehicle editor's widgets by kind: the feedback invitation; the editor kit makes the kinds this one leaves. */
class MobilityWidgetMapper : WidgetMapper {
    override fun createWidget(parent: ViewGroup, widgetType: WidgetType): View? =
        when (widgetType) {
            WidgetType.FEEDBACK -> FeedbackWidget(parent.context)
            else -> null
        }
}
