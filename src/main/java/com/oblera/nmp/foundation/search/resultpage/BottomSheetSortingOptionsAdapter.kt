/*
 * Backs the sort sheet's RecyclerView. setOptions replaces the whole list and the selected value,
 * and each bind checks the row whose sort value matches the selection and attaches the click
 * callback.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import no.ralrizo.search.quest.Sort

/** The rows of the sort options' bottom sheet: one a sort option, the selected one checked; a tap gives [onSortClicked] the option. */
class BottomSheetSortingOptionsAdapter(
    private val context: Context,
    private val onSortClicked: (Sort) -> Unit,
) : RecyclerView.Adapter<BottomSheetSortingOptionsAdapter.ViewHolder>() {
    /**
     * Changed only through setOptions, so the list stays empty until that is called.
     */
    private var options: List<Sort> = emptyList()
    private var selectedSort: String? = null

    /**
     * A row's view is only the radio button, with no wrapping layout.
     */
    class ViewHolder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    fun setOptions(options: List<Sort>, selectedSort: String?) {
        this.options = options
        this.selectedSort = selectedSort
        /**
         * A full refresh is used because a new selection can change the checked state of any row,
         * not just the new list's rows.
         */
        notifyDataSetChanged()
    }

    /**
     * Only one view type exists, so `viewType` is ignored and each row is a RadioButton built in
     * code.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        RadioButton(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        },
    )

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.button.text = option.description
        // Comparison is by the option's `sort` value against the stored string. A tap alone does
        // not change `selectedSort`, which holds until setOptions is called again.
        holder.button.isChecked = option.sort == selectedSort
        // The listener is set again on every bind, so a recycled holder reports the option it now
        // shows.
        holder.button.setOnClickListener { onSortClicked(option) }
    }
}
