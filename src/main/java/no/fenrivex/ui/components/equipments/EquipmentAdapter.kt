/*
 * Binds a fixed list of strings to a RecyclerView. Each position inflates equipment_item and shows
 * the string at that index, and the item count is the list's size.
 */
package no.fenrivex.ui.components.equipments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R

/** EquipmentStringList's cells: one text cell per piece of equipment. */
class EquipmentAdapter(private val equipments: List<String>) : RecyclerView.Adapter<EquipmentAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per inflated cell, so rebinding a recycled holder only sets the text.
         */
        val text: TextView = view.findViewById(R.id.motor_equipment_item_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.equipment_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = equipments[position]
    }

    override fun getItemCount() = equipments.size
}
