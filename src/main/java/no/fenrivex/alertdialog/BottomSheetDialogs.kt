package no.fenrivex.alertdialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Shows a bottom sheet of the layout [rowResId]; a tap on one of its views whose id is in [itemList]
 * calls [onItemClick] on the sheet with that id.
 */
fun Context.showBottomSheetDialog(
    @LayoutRes rowResId: Int,
    itemList: List<Int>,
    onItemClick: BottomSheetDialog.(itemId: Int) -> Unit,
): BottomSheetDialog {
    val dialog = BottomSheetDialog(this)
    val content = LayoutInflater.from(this).inflate(rowResId, null)
    itemList.forEach { id -> content.findViewById<android.view.View>(id)?.setOnClickListener { dialog.onItemClick(id) } }
    dialog.setContentView(content)
    dialog.show()
    return dialog
}

/**
 * Shows [view] in a bottom sheet; a tap on one of its views whose id is in [listOfIdsToDismissOnClick] calls
 * [onClick] with the sheet and that id, then closes the sheet.
 */
fun Context.showBottomSheetDialog(
    view: View,
    listOfIdsToDismissOnClick: List<Int>,
    onClick: (dialog: BottomSheetDialog, viewId: Int) -> Unit,
): BottomSheetDialog {
    val dialog = BottomSheetDialog(this)
    listOfIdsToDismissOnClick.forEach { id ->
        view.findViewById<View>(id)?.setOnClickListener {
            onClick(dialog, id)
            dialog.dismiss()
        }
    }
    dialog.setContentView(view)
    dialog.show()
    return dialog
}
