/*
 * Shows a themed confirmation modal for deleting conversations, with the button, title and body
 * text picked from plural resources by conversation count. The public composable resolves every
 * string and wraps the private one in NMPTheme, which only forwards them to WarpModal. Dismissing
 * the modal and pressing cancel both call onDismiss.
 */
package no.fenrivex.nmpmessaging

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpModal

@Composable
fun DeleteConversationDialog(
    conversationCount: Int = 1,
    adCount: Int = 1,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    NMPTheme {
        DeleteConversationAlertDialog(
            onDismissClick = onDismiss,
            confirmText = pluralStringResource(
                R.plurals.n_delete_conversations_confirm_button,
                conversationCount,
                conversationCount,
            ),
            onConfirmClick = onConfirm,
            cancelText = stringResource(no.fenrivex.dna.R.string.cancel),
            onCancelClick = onDismiss,
            title = pluralStringResource(
                R.plurals.n_delete_conversations_title,
                conversationCount,
                conversationCount,
            ),
            text = if (adCount > 1) {
                // Only when adCount is above 1 does the body name the ads: with adCount 3, the ads
                // plural is formatted first and passed as an argument into the conversations
                // plural.
                pluralStringResource(
                    R.plurals.n_delete_conversations_text,
                    conversationCount,
                    conversationCount,
                    pluralStringResource(R.plurals.n_ads, adCount, adCount),
                )
            } else {
                // With adCount 1 or less, a fixed string is used and conversationCount does not
                // change the body.
                stringResource(R.string.delete_conversations_text)
            },
        )
    }
}

/**
 * Takes already resolved strings, which lets the preview pass literals without any resource
 * lookup.
 */
@Composable
private fun DeleteConversationAlertDialog(
    onDismissClick: () -> Unit,
    confirmText: String,
    onConfirmClick: () -> Unit,
    cancelText: String,
    onCancelClick: () -> Unit,
    title: String,
    text: String,
) {
    WarpModal(title = title,
        text = text,
        onDismiss = onDismissClick,
        primaryButtonText = confirmText,
        onPrimaryButtonClick = onConfirmClick,
        secondaryButtonText = cancelText,
        onSecondaryButtonClick = onCancelClick,)
}

@Composable
@Preview
fun DeleteConversationDialogPreview() {
    NMPTheme {
        // Uses literal text, so the preview does not show the plural wording.
        DeleteConversationAlertDialog(
            title = "Delete",
            text = "Do you want to delete your conversations with Alex from Sam?",
            onDismissClick = {},
            onConfirmClick = {},
            onCancelClick = {},
            confirmText = "Delete",
            cancelText = "Cancel",
        )
    }
}
