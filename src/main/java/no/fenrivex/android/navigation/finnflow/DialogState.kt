package no.fenrivex.android.navigation.finnflow

import android.content.Context

/** A dialog's state, kept while the screen is recreated; it makes the dialog again from itself. */
abstract class DialogState {
    abstract fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder
}

/** Holds the state of the dialog a screen shows, if any. */
class DialogStateContainer(var dialogState: DialogState?)

/** Told when the dialog it shows is closed by the user. */
interface DialogContainer {
    fun onDialogClosed() {}
}
