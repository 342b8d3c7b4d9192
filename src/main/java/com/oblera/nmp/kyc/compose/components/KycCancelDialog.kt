package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.kyc.R

/** Asks whether to leave the KYC flow: cancel leaves it, stay (or dismissing the dialog) keeps the user in it. */
@Composable
fun KycCancellationDialog(
    onCancelButtonClick: () -> Unit,
    onDismissButtonClick: () -> Unit,
) {
    WarpAlertDialog(
        title = stringResource(R.string.cancel_kyc_dialog_title),
        text = stringResource(R.string.cancel_kyc_dialog_description),
        confirmText = stringResource(R.string.cancel_kyc_dialog_action_stay),
        cancelText = stringResource(R.string.cancel_kyc_dialog_action_cancel),
        onDismissRequest = onDismissButtonClick,
        onConfirm = onDismissButtonClick,
        onCancel = onCancelButtonClick,
    )
}
