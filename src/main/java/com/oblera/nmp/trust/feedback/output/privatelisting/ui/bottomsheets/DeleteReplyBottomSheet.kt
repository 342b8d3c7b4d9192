/*
 * Asks the user to confirm deleting one reply, in a modal bottom sheet that shows the reply's date
 * and text above a confirm button and a cancel button. Nothing is deleted here. Each choice goes
 * to the caller through onEvent, either as an acknowledgement carrying the reply id or as a
 * cancel. The two buttons and the Escape key first animate the sheet closed in a coroutine, and
 * send their event only once the hide has ended with the sheet no longer visible.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReplyState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReplyEvent
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.trust.R

@Composable
internal fun DeleteReplyBottomSheet(
    state: DeleteReplyState,
    sheetState: SheetState,
    onEvent: (event: PrivateFeedbackViewEvent) -> Unit,
) {
    // This scope follows the composable, so a running hide is cancelled if the sheet leaves
    // composition. invokeOnCompletion still runs in that case, and the isVisible check decides
    // whether any event is sent.
    val scope = rememberCoroutineScope()
    // The reply date is a format argument of the localized string, so how it looks depends on how
    // state.reply.date turns into text.
    val youRepliedAt = stringResource(R.string.trust_you_replied_at, state.reply.date)

    // Dismissals the sheet handles by itself come in here. They are reported as a cancel directly,
    // without the hide-then-check step the buttons use.
    ModalBottomSheet(
        onDismissRequest = { onEvent(ReplyEvent.DeleteReplyCancelled) },
        modifier =
            // Escape hides the sheet and then counts as a cancel
            Modifier.onKeyEvent {
                if (it.key == Key.Escape) {
                    scope.launch {
                        sheetState.hide()
                    }.invokeOnCompletion {
                        // The cancel is sent only if the hide really left the sheet hidden. If the
                        // hide was interrupted and the sheet stayed up, no event goes out.
                        if (!sheetState.isVisible) {
                            onEvent(ReplyEvent.DeleteReplyCancelled)
                        }
                    }
                    // Returning true consumes Escape so no other handler sees it, while every
                    // other key returns false and passes on.
                    return@onKeyEvent true
                }
                return@onKeyEvent false
            },
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        WarpText(
            stringResource(R.string.trust_delete_reply),
            modifier = Modifier.padding(WarpTheme.dimensions.space3),
            style = WarpTextStyle.Title3,
        )
        // Padding before the background indents the tinted box from the sheet edges, and padding
        // after it spaces the texts inside the box.
        Column(
            modifier =
                Modifier
                    .padding(
                        horizontal = WarpTheme.dimensions.space3,
                    )
                    .fillMaxWidth()
                    .background(
                        color = WarpTheme.colors.background.subtle,
                        shape = WarpTheme.shapes.roundedMedium,
                    ).padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                youRepliedAt,
                style = WarpTextStyle.BodyStrong,
            )
            WarpText(
                state.reply.replyText,
                modifier =
                    Modifier.padding(
                        top = WarpTheme.dimensions.space2,
                    ),
                style = WarpTextStyle.Body,
            )
        }
        WarpButton(
            text = stringResource(R.string.trust_delete_reply_confirmation),
            onClick = {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        // Only the reply id travels with the acknowledgement, and the caller
                        // carries out the deletion.
                        onEvent(ReplyEvent.DeleteReplyAcknowledged(state.reply.id))
                    }
                }
            },
            modifier =
                Modifier
                    .padding(
                        start = WarpTheme.dimensions.space3,
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space3,
                    )
                    .fillMaxWidth(),
            style = WarpButtonStyle.Primary,
        )
        WarpButton(
            text = stringResource(no.fenrivex.dna.R.string.cancel),
            onClick = {
                scope.launch {
                    // This uses the same hide-then-check order as confirm, so the cancel reaches
                    // the caller only after the sheet has closed.
                    sheetState.hide()
                }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onEvent(ReplyEvent.DeleteReplyCancelled)
                    }
                }
            },
            modifier =
                Modifier
                    .padding(
                        horizontal = WarpTheme.dimensions.space3,
                        vertical = WarpTheme.dimensions.space2,
                    )
                    .fillMaxWidth(),
            style = WarpButtonStyle.Quiet,
        )
    }
}
