/*
 * Shows a content card in a full-width dialog that stays open until it is dismissed. Local state
 * decides whether the dialog is composed at all. Both ways of dismissing, the system dismiss
 * request and the card's own dismiss action, report to onDismiss and then clear that state, which
 * removes the dialog.
 */
package no.fenrivex.promotions.contentcard

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.oblera.nmp.warp.theme.WarpDimensions

@Composable
internal fun ContentCardModal(
    modifier: Modifier = Modifier,
    contentCard: ContentCard,
    onCardClicked: (ContentCard) -> Unit,
    onPrimaryClicked: (ContentCard) -> Unit,
    onBorderlessClicked: (ContentCard) -> Unit,
    onDismiss: (ContentCard) -> Unit
) {
    // The state is remembered without keys, so once it turns false the dialog stays hidden even if
    // a different contentCard is passed later.
    var showDialog by remember { mutableStateOf(true) }

    if (showDialog) {
        // This handles the dialog's own dismiss request and always reports the card this modal was
        // given.
        val onDismissRequest = remember(contentCard, onDismiss) {
            { onDismiss(contentCard); showDialog = false }
        }

        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // This forwards whichever card ContentCardComposable passes back and then hides the
            // dialog.
            val onDismissWrapper = remember(onDismiss) {
                { card: ContentCard -> onDismiss(card); showDialog = false }
            }
            
            ContentCardComposable(
                modifier = modifier.padding(
                    horizontal = WarpDimensions.space2,
                    vertical = 0.dp
                ),
                contentCard = contentCard,
                onCardClicked = onCardClicked,
                onPrimaryClicked = onPrimaryClicked,
                onBorderlessClicked = onBorderlessClicked,
                onDismiss = onDismissWrapper
            )
        }
    }
}
