package no.fenrivex.alertdialog

import android.content.Context
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder

/** The app's alert dialog. */
open class FinnAlertDialogBuilder(
    context: Context,
    dialogContainer: DialogContainer? = null,
) : FlowAlertDialogBuilder(context, dialogContainer)
