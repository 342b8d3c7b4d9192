package com.oblera.nmp.foundation.adinput.ad.editor

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi.SectionedSelectBottomSheet
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The editor kit's multi-select sheet: the options under their sections, the held values ticked, and a tick sending
 * all picked values (in the options' order) to the change listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class SectionedSelectTest {
    @Test
    fun listsTheSectionsAndSendsThePickedValues() {
        val model = SelectWidgetModel(
            "equipment", WidgetType.UNKNOWN,
            listOf(
                SelectableItem("abs", "ABS", group = "Safety"),
                SelectableItem("tow", "Tow bar", group = "Exterior"),
                SelectableItem("airbag", "Airbags", group = "Safety"),
            ),
        )
        val data = DynamicWidgetData("equipment", WidgetType.UNKNOWN, values = listOf("airbag"))
        val changes = mutableListOf<Any?>()
        val context = android.view.ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val sheet = SectionedSelectBottomSheet(context, "Equipment", model, data, object : WidgetValueChangeListener {
            override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
                changes += values
            }
        })
        sheet.show()
        val recycler = sheet.findViewById<RecyclerView>(R.id.sectioned_select_recycler)!!
        recycler.measure(0, 0)
        recycler.layout(0, 0, 360, 2000)
        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) as TextView }

        assertEquals(listOf("Safety", "ABS", "Airbags", "Exterior", "Tow bar"), rows.map { it.text.toString() })
        assertEquals(listOf(false, true), rows.filterIsInstance<CheckBox>().take(2).map { it.isChecked })

        rows[1].performClick()
        assertEquals(listOf<Any?>(listOf("abs", "airbag")), changes)
    }
}
