/*
 * Asks the user to confirm closing the camera. Only the confirm button runs onConfirmCancel.
 */
package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.camera.R
import no.fenrivex.ui.components.compose.FinnAlertDialog
import theme.FinnTheme

@Composable
fun OnCloseCameraDialog(
    onConfirmCancel: () -> Unit,
    onDismissCancel: () -> Unit
) {
    // Dismissing the dialog from outside and pressing the cancel button both call onDismissCancel,
    // so both leave the camera open.
    FinnAlertDialog(
        onDismissRequest = onDismissCancel,
        confirmText = stringResource(id = R.string.cancel_dialog_confirm),
        onConfirm = onConfirmCancel,
        cancelText = stringResource(id = R.string.cancel_button),
        onCancel = onDismissCancel,
        title = stringResource(id = R.string.cancel_dialog_title),
        subtitle = stringResource(id = R.string.cancel_dialog_message),
    )
}

@Preview
@Composable
fun OnCloseCameraDialogPreview() {
    FinnTheme(
    ) {
        // Preview with empty callbacks, so neither button does anything here.
        OnCloseCameraDialog(onDismissCancel = {}, onConfirmCancel = {})
    }
}
