package no.fenrivex.alertdialog

import android.content.Context
import android.graphics.Color
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** The app's alert dialog for an action that discards or deletes: its positive button is shown in red. */
open class DestructiveAlertDialogBuilder(context: Context) : FinnAlertDialogBuilder(context) {
    override fun create(): AlertDialog {
        val dialog = super.create()
        dialog.setOnShowListener { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.rgb(0xC8, 0x1E, 0x1E)) }
        return dialog
    }
}
