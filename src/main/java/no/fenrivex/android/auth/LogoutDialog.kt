/*
 * Builds the confirmation dialog that the flow navigation shows before logging out.
 * LogoutDialogState is the dialog state that a DialogContainer turns into a
 * FlowAlertDialogBuilder, and only the positive button reaches the sign-in.
 */
package no.fenrivex.android.auth

import android.content.Context
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.auth.R
import no.fenrivex.signin.LocalSignIn
import org.koin.core.context.GlobalContext

/** Asks the user to confirm logging out; on confirmation the user is logged out of the account. */
object LogoutDialog {
    class LogoutDialogState : DialogState() {
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder =
            FlowAlertDialogBuilder(context, dialogContainer).apply {
                setTitle(R.string.logout_auth_are_you_sure)
                setMessage(R.string.logout_auth_confirmation_message)
                setNegativeButton(android.R.string.cancel, null)
                // The sign-in is fetched from the Koin container at tap time, so the dialog keeps
                // no reference to it; dismiss runs only after logout has returned.
                setPositiveButtonClickHandler(R.string.logout_auth_log_out) {
                    GlobalContext.get().get<LocalSignIn>().logout()
                    dismiss()
                }
            }
    }
}
