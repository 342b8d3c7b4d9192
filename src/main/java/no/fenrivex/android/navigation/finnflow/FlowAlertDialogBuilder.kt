package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * An alert dialog that tells its [DialogContainer] when the user closes it, saves its input on
 * request ([onSave]) and can be dismissed without that notice ([dismissQuietly]).
 */
open class FlowAlertDialogBuilder(
    context: Context,
    private val dialogContainer: DialogContainer? = null,
) : AlertDialog.Builder(context) {

    private var dialog: AlertDialog? = null
    private var quiet = false
    private var positiveClickHandler: (() -> Unit)? = null
    private var showListener: (() -> Unit)? = null

    override fun create(): AlertDialog {
        val created = super.create()
        created.setOnShowListener {
            quiet = false
            onShow(created)
        }
        created.setOnDismissListener {
            if (!quiet) dialogContainer?.onDialogClosed()
            quiet = false
        }
        dialog = created
        return created
    }

    /** Called when the dialog shows; its buttons exist from here on. */
    open fun onShow(dialog: AlertDialog) {
        showListener?.invoke()
        positiveClickHandler?.let { handler ->
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { handler() }
        }
    }

    /** Copies what the user entered into the dialog's state before the dialog goes away. */
    open fun onSave() {}

    fun dismiss() {
        dialog?.dismiss()
    }

    /** Dismisses without telling the container, as when the screen goes away. */
    fun dismissQuietly() {
        quiet = true
        dialog?.dismiss()
    }

    /** Runs [listener] each time the dialog shows. */
    fun setOnShowListener(listener: () -> Unit) {
        showListener = listener
    }

    fun enablePositiveButton() {
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = true
    }

    fun disablePositiveButton() {
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
    }

    /** A positive button whose [handler] decides itself whether the dialog closes. */
    fun setPositiveButtonClickHandler(@StringRes text: Int, handler: () -> Unit): FlowAlertDialogBuilder {
        setPositiveButton(text, null)
        positiveClickHandler = handler
        return this
    }
}
