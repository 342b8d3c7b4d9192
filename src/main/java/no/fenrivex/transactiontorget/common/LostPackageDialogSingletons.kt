/*
 * Stores one lambda that renders LostPackageDialog with fixed title, body and button texts and a
 * trailing icon. Every handler is an empty lambda, so tapping read more, dismissing or pressing
 * the primary button does nothing.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpIconResources

internal object LostPackageDialogSingletons {

    /**
     * The body joins three paragraphs with literal <br><br> markers inside the string, and the
     * trailing icon on the primary button is the messages icon from WarpIconResources.
     */
    val lostPackageDialogLambda: @Composable () -> Unit = {
        LostPackageDialog(
            title = "Mistenker du at pakken din er tapt?",
            body = "If the buyer has not received the package, the seller must open a case with Helthjem as soon as possible. This must be done within 30 days after the package was sent.<br><br>" +
                "For Helthjem to be able to initiate a search for the package, the seller must provide a description of what the package looks like, what it contains, and the tracking number.<br><br>" +
                "Helthjem conducts necessary investigations continuously to try to find the package and have it delivered as agreed. When the case is processed and we have received the conclusion, we will contact you as soon as possible. Note that processing time may vary from case to case.",
            readMore = "Les mer",
            cancel = "Cancel",
            primaryButtonText = "Contact seller",
            primaryButtonTrailingIcon = WarpIconResources.messages,
            onReadMoreClicked = {},
            onDismissRequest = {},
            onPrimaryButtonClicked = {},
        )
    }
}
