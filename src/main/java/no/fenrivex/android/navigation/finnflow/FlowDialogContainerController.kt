/*
 * Keeps the current dialog's state in the shared DialogStateContainer, so a dialog can be shown
 * again after its view is dropped and a new one is taken. takeView rebuilds the dialog from the
 * stored state. dropView saves the dialog and dismisses it quietly but keeps the state.
 * onDialogClosed clears both the dialog and the state. showDialog replaces any dialog already
 * showing.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
open class FlowDialogContainerController(
    private val dialogStateContainer: DialogStateContainer
) : DialogContainer {

    private var dialog: FlowAlertDialogBuilder? = null

    fun getDialog(): FlowAlertDialogBuilder? {
        return dialog
    }

    open fun takeView(view: View){
        val context = view.context
        takeView(context)

    }

    open fun takeView(context: Context) {
        val dialogState = dialogStateContainer.dialogState
        dialogState?.let {
            showDialog(context, dialogState)
        }
    }

    fun dropView() {
        dialog?.apply {
            onSave()
            dismissQuietly()
        }
        // The stored dialogState is left in place on purpose, so the next takeView shows the same
        // dialog again.
        dialog = null
    }

    fun showDialog(context: Context, dialogState: DialogState) {
        dialog?.dismissQuietly()
        dialogStateContainer.dialogState = dialogState
        dialog = dialogState.createDialog(context, this)
        dialog?.create()?.show()
    }

    /**
     * This checks the stored state, not the screen, so it still returns true after dropView.
     */
    fun isShowingDialog(): Boolean = dialogStateContainer.dialogState != null

    override fun onDialogClosed() {
        dialog = null
        dialogStateContainer.dialogState = null
    }
}
