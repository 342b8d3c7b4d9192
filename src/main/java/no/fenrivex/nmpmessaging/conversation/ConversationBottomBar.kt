/*
 * Draws the bottom area of the conversation screen, but only once the conversation state is
 * Success. A blocked partner gets the unblock item. Otherwise, a present partner in conversation
 * mode gets a reply bar wired to the draft, attachment and send callbacks. Outside conversation
 * mode, a full-width button asks the user to pick a buyer for a review or to invite one to a
 * contract; the private helper lays out that button with a warning below it.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.conversation.block.PartnerBlockedItem
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.isPresent

@Composable
public fun ConversationBottomBar(
    conversationState: ConversationState<List<MessageItem>>,
    uiState: ConversationUiState,
    unblockUser: () -> Unit,
    onInputChange: (String) -> Unit,
    sendMessage: (String, Uri?) -> Unit,
    onAttachmentChange: (Uri?) -> Unit,
    trackEvent: (TrackEvent) -> Unit,
    events: ConversationEvents,
    context: Context,
) {
    // Any other state, such as loading or failure, draws nothing here.
    if (conversationState is ConversationState.Success) {
        when {
            // Checked first, so a blocked partner never gets the reply bar, even when present.
            uiState.isPartnerBlocked() -> PartnerBlockedItem(unblockUser)
            uiState.partner.isPresent() -> {
                // A present partner outside conversation mode gets nothing from this branch; the
                // picker block below covers that case.
                if (uiState.isConversationMode()) {
                    ConversationReplyBar(
                        message = uiState.messageDraft,
                        addedAttachment = uiState.messageDraftAttachmentUri,
                        locale = uiState.locale,
                        supportedFileTypes = uiState.supportedFileTypes,
                        onMessageChange = onInputChange,
                        onAttachmentChange = onAttachmentChange,
                        onSendMessage = { text, uri -> sendMessage(text, uri) },
                        maxFileSizeBytes = uiState.maxFileSizeBytes,
                    )
                }
            }
        }
        // This check is separate from the when above, so in a picking mode a blocked partner sees
        // both the unblock item and this button.
        if (!uiState.isConversationMode()) {
            // Every mode other than PickBuyer gets the contract invite text; a null partner name
            // is formatted in as an empty string.
            val notification = if (uiState.mode is ConversationMode.PickBuyer) R.string.pick_a_buyer_start_review else R.string.invite_to_contract
            SelectBuyerForReviewOrContract(
                notification = stringResource(notification, uiState.partner.name.orEmpty()),
                onClick = {
                    trackEvent(TrackEvent.PickBuyer)
                    events.onPickBuyer(context, uiState.mode) {
                        // This error toast is handed to onPickBuyer as a lambda, so onPickBuyer
                        // decides whether and when it appears.
                        Toast.makeText(
                            context,
                            R.string.pick_a_buyer_create_trade_error,
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                },
            )
        }
    }
}

@Composable
private fun SelectBuyerForReviewOrContract(notification: String, onClick: () -> Unit) {
    // Stacks the button and warning text, centred and spaced apart, inside a padded full-width
    // column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpDimensions.space1),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(WarpDimensions.space2),
    ) {
        WarpButton(
            text = notification,
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        )
        WarpText(
            text = stringResource(R.string.pick_a_buyer_warning),
            style = WarpTextStyle.Detail,
            color = WarpTheme.colors.text.subtle,
        )
    }
}
