package com.oblera.nmp.foundation.adinput.ad.editor

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.questionform.QuestionWidget
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The editor kit's question widget: one radio button an option, the held value checked, and a pick sent to the
 * change listener at once (no commit delay) with the option's value.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionWidgetTest {
    @Test
    fun showsTheHeldAnswerAndSendsAPickedOne() {
        val model = SelectWidgetModel(
            "condition", WidgetType.UNKNOWN,
            listOf(SelectableItem("new", "New"), SelectableItem("used", "Used")),
            label = "Condition",
        )
        val changes = mutableListOf<Pair<Any?, Long>>()
        val widget = QuestionWidget(ApplicationProvider.getApplicationContext())
        widget.configureWithModel(model)
        widget.setChangeListener(object : WidgetValueChangeListener {
            override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
                changes += values to commitDelay
            }
        })
        widget.updateWithDynamicData(DynamicWidgetData("condition", WidgetType.UNKNOWN, values = "used"))

        val buttons = widget.findViewById<RadioGroup>(R.id.question_radio_group).children.map { it as RadioButton }.toList()
        assertEquals(listOf("New", "Used"), buttons.map { it.text.toString() })
        assertEquals(listOf(false, true), buttons.map { it.isChecked })
        assertEquals(emptyList<Any>(), changes)

        buttons[0].performClick()
        assertEquals(listOf<Pair<Any?, Long>>("new" to 0L), changes)
    }
}
