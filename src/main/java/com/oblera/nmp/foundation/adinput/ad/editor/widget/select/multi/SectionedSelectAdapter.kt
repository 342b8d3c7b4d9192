/*
 * Flattens the sections into one row list in which a String is a header and a SelectableItem is an
 * option, and picks each row's view type by that runtime type. Each row's view is built in code.
 * The picked values live in one set that binding reads and ticking changes. Callers hand in the
 * sections and the picked values, and each call rebinds the whole list.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import no.fenrivex.finnrecyclerview.FinnRecyclerView

/**
 * The options of a multi-select widget, listed under their sections' titles (a section without a title has no
 * header), each with a check box. Ticking or unticking one stores the picked values (in the options' order) in the
 * widget's data and sends them to the change listener at once.
 */
class SectionedSelectAdapter(
    recyclerView: FinnRecyclerView,
    private val widgetModel: SelectWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the headers' titles as Strings and the options as SelectableItems; getItemViewType and
     * onBindViewHolder tell them apart by type alone.
     */
    private val rows = mutableListOf<Any>()
    private val selectedValues = mutableSetOf<String>()

    init {
        // A layout manager that the recycler already has is kept.
        if (recyclerView.layoutManager == null) {
            recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context), FinnRecyclerView.DecorationType.NONE)
        }
    }

    /**
     * Replaces the picked values rather than adding to them; duplicates collapse into one.
     */
    fun setSelectedValues(values: List<String>) {
        selectedValues.clear()
        selectedValues.addAll(values)
        notifyDataSetChanged()
    }

    fun setSections(sections: Map<String, List<SelectableItem>>) {
        rows.clear()
        sections.forEach { (title, items) ->
            if (title.isNotEmpty()) rows.add(title)
            rows.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] is String) HEADER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        // The horizontal padding is 16 dp and the vertical padding half that; at a density of 3.0
        // this is 48 px and 24 px.
        val view = if (viewType == HEADER) TextView(parent.context).apply { textSize = 16f } else CheckBox(parent.context)
        view.setPadding(padding, padding / 2, padding, padding / 2)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row is String) {
            (holder.itemView as TextView).text = row
            return
        }
        val item = row as SelectableItem
        (holder.itemView as CheckBox).apply {
            // The listener is removed before isChecked is set, so that binding a recycled check
            // box can't report a tick for the item it showed before.
            setOnCheckedChangeListener(null)
            text = item.label
            isChecked = item.value in selectedValues
            setOnCheckedChangeListener { _, checked -> onItemChecked(item, checked) }
        }
    }

    private fun onItemChecked(item: SelectableItem, checked: Boolean) {
        // An option without a value changes its box but stores and sends nothing.
        val value = item.value ?: return
        if (checked) selectedValues += value else selectedValues -= value
        item.selected = checked
        // Ordered by the model's items rather than by the order of taps, and picked values that no
        // item has are left out. For example, with items x, y, z and taps on z then x, this gives
        // [x, z].
        val values = widgetModel.items.mapNotNull { it.value }.filter { it in selectedValues }
        widgetData.values = values
        // A delay of 0 commits the values at once.
        changeListener.onValuesChanged(widgetModel, values, 0)
    }

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
}
