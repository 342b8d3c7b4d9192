/*
 * Builds, shows and returns an expanded bottom-sheet dialog that offers download and delete
 * actions for a file. Tapping a row calls its optional listener. A null listener makes that row do
 * nothing, and neither action dismisses the dialog here.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.candidateprofile.R

fun fileOptionsBottomSheet(
    context: Context,
    fileDownLoadListener: (() -> Unit)?,
    fileDeleteListener: (() -> Unit)?
): BottomSheetDialog {
    val sheetView: View = LayoutInflater.from(context).inflate(R.layout.file_option_bottomsheet, null)
    val bottomSheetDialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)

    bottomSheetDialog.setContentView(sheetView)

    // The parent view exists only after setContentView, which is why the peek height is set after
    // that call.
    BottomSheetBehavior.from(sheetView.parent as View)
        .peekHeight = context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()

    val fileDelete: TextView = sheetView.findViewById(R.id.file_delete)
    val fileDownload: TextView = sheetView.findViewById(R.id.file_download)

    fileDelete.setOnClickListener {
        fileDeleteListener?.invoke()
    }
    fileDownload.setOnClickListener {
        fileDownLoadListener?.invoke()
    }

    // Expanding before show makes the sheet open at full height rather than at the peek height.
    bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    bottomSheetDialog.show()

    return bottomSheetDialog
}
