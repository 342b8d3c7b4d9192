/*
 * Shows a modal confirm-or-cancel alert in Jetpack Compose. WarpAlertDialog places a title, body
 * text and a button row inside a rounded, themed Card within a Dialog, and
 * WarpAlertDialogButtonRow lays out the two buttons side by side. All spacing, colours and corner
 * radius come from WarpTheme and WarpDimensions. Two previews render the dialog once with short
 * button labels and once with long ones.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The dialog has no visibility state of its own. It shows for as long as the caller keeps it in
 * composition, so closing it is left to the callbacks.
 */
@Composable
fun WarpAlertDialog(
    title: String,
    text: String,
    confirmText: String,
    cancelText: String,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // Turning off the platform default width lets the Card's horizontal padding set the dialog's
    // width. The Dialog calls onDismissRequest on a back press or a tap outside.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space3),
            shape = RoundedCornerShape(WarpDimensions.borderRadius3),
            backgroundColor = WarpTheme.colors.background.default,
        ) {
            // Padding is applied before verticalScroll, so the inset stays fixed while the title,
            // text and buttons scroll together when they exceed the available height.
            Column(
                modifier = Modifier
                    .padding(all = WarpTheme.dimensions.space3)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    text = title,
                    style = WarpTextStyle.Title3,
                )
                // The top and bottom padding separate the body from the title and from the button
                // row.
                WarpText(
                    text = text,
                    modifier = Modifier.padding(
                        top = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space3,
                    ),
                    style = WarpTextStyle.Body,
                )
                // Each button calls only its own callback and never onDismissRequest, so the
                // caller must hide the dialog after a confirm or cancel if needed.
                WarpAlertDialogButtonRow(
                    confirmText = confirmText,
                    onConfirm = onConfirm,
                    cancelText = cancelText,
                    onCancel = onCancel,
                )
            }
        }
    }
}

@Composable
fun WarpAlertDialogButtonRow(
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String,
    onCancel: () -> Unit,
) {
    // With weight 1 on both buttons, each takes half of the row's width minus the spacer, with
    // cancel on the left and confirm on the right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each label is capped at two lines so it can wrap within its half of the row.
        WarpButton(
            text = cancelText,
            onClick = onCancel,
            modifier = Modifier.weight(1F),
            style = WarpButtonStyle.Quiet,
            maxLines = 2,
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))
        WarpButton(
            text = confirmText,
            onClick = onConfirm,
            modifier = Modifier.weight(1F),
            style = WarpButtonStyle.Primary,
            maxLines = 2,
        )
    }
}

@Preview
@Composable
fun WarpAlertDialogPreview() {
    NMPTheme {
        WarpAlertDialog(
            title = "Title",
            text = "Text",
            confirmText = "Confirm",
            cancelText = "Cancel",
            onDismissRequest = {},
            onConfirm = {},
            onCancel = {},
        )
    }
}

/**
 * Repeated words make each label wide enough to exercise the two-line wrapping in the button row.
 */
@Preview
@Composable
fun WarpAlertDialogPreviewLongButtons() {
    NMPTheme {
        WarpAlertDialog(
            title = "Title",
            text = "Text",
            confirmText = "Confirm Confirm Confirm",
            cancelText = "Cancel Cancel Cancel",
            onDismissRequest = {},
            onConfirm = {},
            onCancel = {},
        )
    }
}
