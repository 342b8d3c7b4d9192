/*
 * Shows a sheet with one radio button per sort order and checks the one that is current. A tap
 * reports that button's order and closes the sheet.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.view.LayoutInflater
import android.widget.RadioButton
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The sort sheet of the saved-searches list: the chosen order goes to [onSelectedCallback]. */
fun Context.showSortBottomSheet(currentSort: SavedSearchSort, onSelectedCallback: (SavedSearchSort) -> Unit): BottomSheetDialog {
    val dialog = BottomSheetDialog(this, no.fenrivex.dna.R.style.BottomSheetDialog)
    val view = LayoutInflater.from(this).inflate(R.layout.saved_search_sort_bottom_sheet, null)
    // Each layout id is paired with its order, so a new order needs both a button in the layout
    // and an entry here.
    mapOf(R.id.sort_created_desc to SavedSearchSort.CREATED_DESC, R.id.sort_created_asc to SavedSearchSort.CREATED_ASC)
        .forEach { (id, sort) ->
            view.findViewById<RadioButton>(id).apply {
                isChecked = sort == currentSort
                setOnClickListener {
                    onSelectedCallback(sort)
                    dialog.dismiss()
                }
            }
        }
    dialog.setContentView(view)
    dialog.show()
    // Returned so the caller can dismiss the sheet itself.
    return dialog
}
