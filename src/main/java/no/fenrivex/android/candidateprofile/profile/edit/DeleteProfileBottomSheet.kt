/*
 * Inflates the profile-delete layout into a bottom-sheet dialog, opens it fully expanded and
 * returns it already showing. Tapping the delete view only runs the optional listener.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.candidateprofile.R

fun deleteProfileBottomSheet(context: Context, deleteProfileListener: (() -> Unit)?): BottomSheetDialog {
    val sheetView: View = LayoutInflater.from(context).inflate(R.layout.profile_delete_bottomsheet, null)

    val dialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    dialog.setContentView(sheetView)

    // The parent only exists after setContentView, so this lookup must come after it; otherwise
    // the cast of a null parent fails.
    val bottomSheet = sheetView.parent as View
    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
    bottomSheetBehavior.peekHeight =
        context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()

    sheetView.findViewById<TextView>(R.id.profile_delete).setOnClickListener {
        // The dialog is not dismissed here; the caller gets the returned dialog to close it.
        deleteProfileListener?.invoke()
    }

    // Set before show so the sheet opens expanded rather than at the peek height.
    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    dialog.show()
    return dialog
}
