/*
 * Lists labelled options in a RecyclerView for a single choice. Each row is a CheckedTextView that
 * is checked when its position equals selectedPosition. A tap passes the row's current adapter
 * position to onSelectAction.
 */
package no.fenrivex.ui.components.bottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.ui.components.R

/** The single-select sheet's rows: each shows its label, the selected one marked; a tap reports its index. */
class SingleSelectSheetAdapter(
    private val objects: List<Pair<String, Int>>,
    private val selectedPosition: Int,
    private val onSelectAction: (index: Int) -> Unit
) : RecyclerView.Adapter<SingleSelectSheetAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: CheckedTextView = view.findViewById(R.id.selection_text_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_recycler_select_single, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = objects[position].first
        // The checked state is set on every bind, so a recycled row never keeps the check of the
        // row it showed before.
        holder.text.isChecked = position == selectedPosition
        // The position is read when the tap happens, not captured at bind time, so a moved row
        // reports its current index. During a removal, RecyclerView can report NO_POSITION (-1).
        holder.itemView.setOnClickListener { onSelectAction(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = objects.size
}
