/*
 * Builds a themed modal alert dialog: a card holding a title, a body slot and a right-aligned row
 * with cancel and confirm buttons. The public function passes the caller's texts and callbacks
 * straight to private helpers and holds no state of its own. The body defaults to the subtitle
 * text, and the destructive flag changes only the confirm button's style.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog

import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton

import theme.FinnTheme

/**
 * The default content shows the subtitle, so a caller who passes custom content replaces the
 * subtitle, and the subtitle is then not shown.
 */
@Composable
fun FinnAlertDialog(
    onDismissRequest: () -> Unit,
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String,
    onCancel: () -> Unit,
    title: String,
    subtitle: String? = "",
    destructive: Boolean = false,
    content: @Composable () -> Unit = { FinnAlertDialogText(text = subtitle) },
) {
    // onDismissRequest fires for dismissals outside the buttons. The buttons call only onConfirm
    // or onCancel, so the caller must stop composing the dialog for it to close.
    Dialog(onDismissRequest = onDismissRequest) {
        Card(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
            shape = FinnTheme.shapes.roundedCornerSmall,
            backgroundColor = FinnTheme.warpColors.background.default,
        ) {
            // Padding is medium on the top and sides but small at the bottom. The spacedBy
            // arrangement puts a medium gap between the title, the content and the button row.
            Column(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall,
                    ),
                verticalArrangement = Arrangement.spacedBy(
                    space = FinnTheme.dimensions.paddingMedium,
                    alignment = Alignment.CenterVertically,
                ),
                horizontalAlignment = Alignment.Start,
            ) {
                FinnAlertDialogTitle(title)
                content()
                FinnAlertDialogButtonRow(
                    confirmText,
                    onConfirm,
                    cancelText,
                    onCancel,
                    destructive,
                )
            }
        }
    }
}

@Composable
private fun FinnAlertDialogButtonRow(
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String,
    onCancel: () -> Unit,
    destructive: Boolean,
) {
    // Arrangement.End pushes the buttons to the right edge, with cancel placed before confirm.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FinnAlertDialogDismissButton(cancelText, onCancel)
        Spacer(Modifier.width(FinnTheme.dimensions.paddingXSmall))
        FinnAlertDialogConfirmButton(confirmText, destructive, onConfirm)
        // This trailing spacer leaves a small gap after the confirm button, so it does not sit
        // flush against the padded edge.
        Spacer(Modifier.width(FinnTheme.dimensions.paddingXSmall))
    }
}

@Composable
private fun FinnAlertDialogTitle(title: String) {
    Text(
        text = title,
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.title3Strong,
    )
}

@Composable
private fun FinnAlertDialogText(text: String?) {
    // A null subtitle is shown as empty text, because Text needs a non-null string.
    Text(
        text = text ?: "",
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.body,
    )
}

@Composable
private fun FinnAlertDialogDismissButton(text: String, onClick: () -> Unit) {
    // The cancel button always uses the Primary style, whatever the destructive flag says.
    FinnBorderlessButton(
        style = ButtonStyle.Primary(),
        enabled = true,
        text = text,
        onClick = onClick,
    )
}

@Composable
private fun FinnAlertDialogConfirmButton(
    text: String,
    destructive: Boolean = false,
    onClick: () -> Unit,
) {
    // Only this branch uses the Destructive style. Otherwise the confirm button matches the cancel
    // button's Primary style.
    if (destructive) {
        FinnBorderlessButton(
            style = ButtonStyle.Destructive(),
            enabled = true,
            text = text,
            onClick = onClick,
        )
    } else {
        FinnBorderlessButton(
            style = ButtonStyle.Primary(),
            enabled = true,
            text = text,
            onClick = onClick,
        )
    }
}
