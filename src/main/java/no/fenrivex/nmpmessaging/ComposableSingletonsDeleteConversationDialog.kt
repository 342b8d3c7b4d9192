/*
 * Holds one shared composable lambda that shows DeleteConversationDialog with arguments 4 and 2
 * and no-op callbacks.
 */
package no.fenrivex.nmpmessaging

import androidx.compose.runtime.Composable

object `ComposableSingletons$DeleteConversationDialogKt` {
    internal val `lambda$949740973`: @Composable () -> Unit = {
        DeleteConversationDialog(
            4,
            2,
            onDismiss = {},
            onConfirm = {},
        )
    }
}
