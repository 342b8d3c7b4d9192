/*
 * Shows a list of strings in a grid whose column count comes from an integer resource, with nested
 * scrolling turned off.
 */
package no.fenrivex.ui.components.equipments

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R

class EquipmentStringList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    init {
        isNestedScrollingEnabled = false
    }

    fun setEquipments(listOfEquipment: List<String>) {
        val numberOfColumns = context.resources.getInteger(R.integer.equipment_columns)
        // Each call replaces both the layout manager and the adapter, so the grid is rebuilt from
        // the new list.
        layoutManager = GridLayoutManager(context, numberOfColumns)
        adapter = EquipmentAdapter(listOfEquipment)
    }
}
