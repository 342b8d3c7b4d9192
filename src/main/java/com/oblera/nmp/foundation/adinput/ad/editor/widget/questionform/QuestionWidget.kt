/*
 * Shows one single-choice question as a label, help text and a radio group built from a
 * SelectWidgetModel's items. configureWithModel must run before updateWithDynamicData, because the
 * change listener reports the lateinit widgetModel. Each button takes its id from its option value
 * and stores that value in its tag. A user selection sends that tag to the listener, while
 * selections set from data are not reported.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.questionform

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.children

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem

import kotlin.math.abs

import no.fenrivex.androidutils.ui.ViewUtil

internal class QuestionWidget(context: Context) : RelativeLayout(context), AdInputWidget {

    override var widgetBridge: WidgetBridge? = null
    private var changeListener: WidgetValueChangeListener? = null
    private lateinit var widgetModel: SelectWidgetModel
    private var dynamicData: DynamicWidgetData? = null

    private val labelView: TextView
    private val helpTextView: TextView
    private val radioGroup: RadioGroup

    override val widgetId: String get() = widgetModel.id

    override val widgetType: WidgetType get() = widgetModel.widgetType

    private val currentValue: String?
        get() = dynamicData?.stringValue

    init {
        View.inflate(context, R.layout.adinput_question_widget, this)
        labelView = findViewById(R.id.question_label)
        helpTextView = findViewById(R.id.question_helptext)
        radioGroup = findViewById(R.id.question_radio_group)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        (model as SelectWidgetModel).also { widgetModel = model }
        ViewUtil.setTextHideEmpty(labelView, model.label)
        ViewUtil.setTextHideEmpty(helpTextView, widgetModel.helpText)
        // Clearing first lets a repeated configure replace the buttons rather than add duplicates.
        radioGroup.removeAllViews()
        addRadioButtons(model.items)
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        // Detaching the listener keeps the check or clearCheck below from being reported back to
        // the sheet as a user change.
        radioGroup.setOnCheckedChangeListener(null)
        currentValue?.let {
            // The stored value is mapped to a button id the same way the buttons were built, so
            // the matching option becomes checked.
            radioGroup.check(getIdForValue(it))
        } ?: radioGroup.clearCheck()
        radioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            val radioButton = radioGroup.findViewById<RadioButton>(checkedId)
            radioButton?.let { button ->
                changeListener?.onValuesChanged(widgetModel, button.tag, 0)
            }
        }
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    private fun addRadioButtons(items: List<SelectableItem>) {
        items.forEach {
            // inflate attaches the new button to radioGroup, which makes it the group's last
            // child.
            inflate(context, no.fenrivex.ui.components.R.layout.radiobutton, radioGroup)
            val button = radioGroup.children.last() as RadioButton
            button.id = getIdForValue(it.value)
            button.text = it.label
            button.tag = it.value
        }
    }

    // Radio button ids are derived from the option values
    private fun getIdForValue(value: String?) = value?.let { abs(it.hashCode()) } ?: -1
}
