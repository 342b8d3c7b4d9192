/*
 * Shows a Material3 AlertDialog dressed in theme text styles, buttons, the elevated300 surface
 * colour and the large rounded shape.
 */
package com.oblera.nmp.warp.components

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A dialog with a [title], optional [text] and up to two buttons. A tap outside or back calls
 * [onDismiss].
 */
@Composable
fun WarpModal(
    title: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    primaryButtonText: String? = null,
    onPrimaryButtonClick: () -> Unit = {},
    secondaryButtonText: String? = null,
    onSecondaryButtonClick: () -> Unit = {},
) {
    // A null [text] or secondary text passes a null slot, so the dialog leaves that part out. The
    // confirm slot is always passed but stays empty when there is no primary text. The secondary
    // button uses the Secondary style.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        title = { WarpText(text = title, style = WarpTextStyle.Title3) },
        text = text?.let { { WarpText(text = it, style = WarpTextStyle.Body) } },
        confirmButton = {
            if (primaryButtonText != null) {
                WarpButton(text = primaryButtonText, onClick = onPrimaryButtonClick)
            }
        },
        dismissButton = secondaryButtonText?.let {
            { WarpButton(text = it, onClick = onSecondaryButtonClick, style = WarpButtonStyle.Secondary) }
        },
        containerColor = WarpTheme.colors.surface.elevated300,
        shape = WarpTheme.shapes.roundedLarge,
    )
}
