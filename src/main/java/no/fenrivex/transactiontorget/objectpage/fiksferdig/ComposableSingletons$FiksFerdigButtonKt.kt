/*
 * Holds one shared composable lambda that draws the send-message box with fixed Norwegian texts
 * and a click handler that does nothing.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import androidx.compose.runtime.Composable

object `ComposableSingletons$FiksFerdigButtonKt` {
    internal val lambda_1: @Composable () -> Unit = {
        FiksFerdigSendMessageBox(
            sellerName = "Hvis du lurer p\u00e5 noe om varen, s\u00e5 send en melding til selger",
            getTheButton = "Kontakt selger",
            onClick = {},
        )
    }
}
