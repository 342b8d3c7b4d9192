/*
 * Shows a content card inside a dialog that hides itself once it is dismissed. A remembered flag
 * starts true and decides whether the Dialog is composed. Dismissing works two ways: the dialog's
 * own dismiss request, or the card's dismiss callback. Either way the card is reported through
 * onDismiss, then the flag is cleared so the dialog leaves composition. Card, primary and
 * borderless clicks pass straight through and do not close it.
 */
package no.fenrivex.promotions.contentcard.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.promotions.contentcard.ContentCard

@Composable
fun ContentCardModal(
    modifier: Modifier = Modifier,
    contentCard: ContentCard,
    onCardClicked: (ContentCard) -> Unit,
    onPrimaryClicked: (ContentCard) -> Unit,
    onBorderlessClicked: (ContentCard) -> Unit,
    onDismiss: (ContentCard) -> Unit
) {
    // The flag lives only while this composable stays in composition, so after a dismissal the
    // modal stays hidden until it is composed again.
    val state = remember {
        mutableStateOf(true)
    }

    if (state.value) {
        Dialog(
            onDismissRequest = {
                onDismiss(contentCard)
                state.value = false
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // The padding is added because platform default width is turned off, which would
            // otherwise let the card reach the dialog's edges.
            ContentCardComposable(
                modifier = modifier
                    .padding(horizontal = WarpDimensions.space2),
                contentCard = contentCard,
                onCardClicked = onCardClicked,
                onPrimaryClicked = onPrimaryClicked,
                onBorderlessClicked = onBorderlessClicked,
                onDismiss = {
                    onDismiss(it)
                    state.value = false
                }
            )
        }
    }
}
