/*
 * Maps a widget kind from the shared ad editor to the vehicle editor's view, built from the
 * parent's context. Seven kinds get a new widget on each call, and every other kind yields null.
 */
package com.oblera.nmp.mobility.adinput.adeditor

import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.mobility.adinput.adeditor.widget.attention.AttentionComposeWidget
import com.oblera.nmp.mobility.adinput.adeditor.widget.equipment.EquipmentWidget
import com.oblera.nmp.mobility.adinput.adeditor.widget.feedback.FeedbackWidget
import com.oblera.nmp.mobility.adinput.adeditor.widget.radiogroupselect.RadioGroupSelectComposeWidget
import com.oblera.nmp.mobility.adinput.adeditor.widget.sectiontitle.SectionTitleWidget
import com.oblera.nmp.mobility.adinput.adeditor.widget.statictext.StaticTextComposeWidget
import com.oblera.nmp.mobility.adinput.adeditor.widget.switch_.SwitchComposeWidget

/** The vehicle editor's widgets by kind; a kind it has no widget for (a complex widget, an unknown kind) shows none. */
class MobilityWidgetMapper : WidgetMapper {
    /**
     * The parent lends only its context, and this method never adds the view to it. A WidgetType
     * with no branch here falls to else and gets null, so a new kind needs its own branch before
     * it can show.
     */
    override fun createWidget(parent: ViewGroup, widgetType: WidgetType): View? =
        when (widgetType) {
            WidgetType.FEEDBACK -> FeedbackWidget(parent.context)
            WidgetType.SWITCH -> SwitchComposeWidget(parent.context)
            WidgetType.RADIO_GROUP -> RadioGroupSelectComposeWidget(parent.context)
            WidgetType.STATIC_TEXT -> StaticTextComposeWidget(parent.context)
            WidgetType.ATTENTION -> AttentionComposeWidget(parent.context)
            WidgetType.EQUIPMENT -> EquipmentWidget(parent.context)
            WidgetType.SECTION_TITLE -> SectionTitleWidget(parent.context)
            else -> null
        }
}
