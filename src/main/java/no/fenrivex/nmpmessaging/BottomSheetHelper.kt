/*
 * Wraps a Material 3 modal bottom sheet in the Warp theme colours, and shows nothing when content
 * is null. The same onDismiss runs when the sheet asks to close and when the content calls its own
 * dismiss callback.
 */
package no.fenrivex.nmpmessaging

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun ShowModalBottomSheet(
    content: (@Composable (onDismiss: () -> Unit) -> Unit)?,
    onDismiss: () -> Unit,
    showDragHandle: Boolean = true,
) {
    // With null content no sheet is composed, so callers can hide it by passing null.
    content?.let {
        ModalBottomSheet(
            onDismissRequest = { onDismiss() },
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.default,
            dragHandle = if (showDragHandle) {
                {
                    BottomSheetDefaults.DragHandle()
                }
            } else {
                null
            },
        ) {
            // Content receives a dismiss callback that forwards to onDismiss, so it can close the
            // sheet itself.
            it.invoke { onDismiss() }
        }
    }
}
