/*
 * Bottom sheet that lets the user pick values from the widget model's items, grouped into sections
 * by each item's group. When it is built, it marks each item as selected if its value is among the
 * saved widget values. It then copies the groups into read-only lists and hands them, with those
 * values, to a new SectionedSelectAdapter on the sheet's recycler view.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi

import android.content.Context
import android.view.View

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.collections.putIfAbsentCompat
import no.fenrivex.recyclerview.LegacyRecyclerView

public class SectionedSelectBottomSheet(
    context: Context,
    title: String,
    private val widgetModel: SelectWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener,
) : AdInputWidgetBottomSheet(context, title) {

    override fun getContentLayout(): Int = R.layout.adinput_sectioned_select_sheet_content

    /**
     * The init block's call to populate reads this field, so onContentLayoutInflated must already
     * have run by then. Otherwise the lateinit access throws.
     */
    private lateinit var recyclerView: LegacyRecyclerView

    override fun onContentLayoutInflated(contentContainer: View) {
        recyclerView = contentContainer.findViewById(R.id.sectioned_select_recycler)
    }

    override fun isDismissDestructive(): Boolean = false

    init {
        populate(buildSections(), getSelectedItems())
    }

    private fun buildSections(): Map<String, List<SelectableItem>> {
        val sections = mutableMapOf<String, MutableList<SelectableItem>>()
        widgetModel.items.forEach { item ->
            item.selected = getSelectedItems().contains(item.value)
            // mutableMapOf keeps insertion order, so sections appear in the order their groups
            // first occur. For example, items in groups A, B, A give {A: [1st, 3rd], B: [2nd]}.
            sections.putIfAbsentCompat(item.group, mutableListOf())
            sections[item.group]?.add(item)
        }

        val sectionsImmutable = makeImmutable(sections)

        // Items without a group ("") are tolerated only when every item falls in one section.
        if (sectionsImmutable.size > 1) {
            AssertUtils.assertThat(!sectionsImmutable.containsKey(""))
        }

        return sectionsImmutable
    }

    private fun getSelectedItems(): List<String> {
        // The safe cast only checks for a List, not its element type. Any non-List value gives an
        // empty selection.
        return (widgetData.values as? List<String>) ?: emptyList()
    }

    public fun populate(sections: Map<String, List<SelectableItem>>, selectedValues: List<String>) {
        // Each call builds a fresh adapter and replaces the previous one.
        val adapter = SectionedSelectAdapter(recyclerView, widgetModel, widgetData, changeListener)
        adapter.setSelectedValues(selectedValues)
        adapter.setSections(sections)
        recyclerView.adapter = adapter
    }

    private fun makeImmutable(sectionsMap: Map<String, List<SelectableItem>>): Map<String, List<SelectableItem>> =
        sectionsMap.mapValues { it.value.toList() }
            .toMap()
}
