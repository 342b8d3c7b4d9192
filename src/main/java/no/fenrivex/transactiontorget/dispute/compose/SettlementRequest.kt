/*
 * Holds a settlement card's JSON content and draws the card in two forms. Only the title is
 * required; other missing keys fall back to empty strings and default ActionData.
 * SettlementRequest shows approve and decline buttons side by side, while CancelSettlementRequest
 * shows a single full-width withdraw button. Both hand their buttons to the private
 * SettlementCard, which draws the title and text above them. The ActionData fields are not read
 * here, and the click handlers come from the caller.
 */
package no.fenrivex.transactiontorget.dispute.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.ActionData

/** A proposed settlement's card: what it says, its buttons, and the question each button asks first. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SettlementRequestViewContentData(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String = "",
    @JsonProperty("approveRequestButtonTitle") val approveRequestButtonTitle: String = "",
    @JsonProperty("approveActionData") val approveActionData: ActionData = ActionData(),
    @JsonProperty("declineRequestButtonTitle") val declineRequestButtonTitle: String = "",
    @JsonProperty("declineActionData") val declineActionData: ActionData = ActionData(),
    @JsonProperty("cancelRequestButtonTitle") val cancelRequestButtonTitle: String = "",
    @JsonProperty("cancelActionData") val cancelActionData: ActionData = ActionData(),
)

/** The settlement the other party proposed, with its approve and decline buttons. */
@Composable
fun SettlementRequest(
    settlementRequestViewContentData: SettlementRequestViewContentData,
    onApprove: () -> Unit,
    onDecline: () -> Unit,
) {
    SettlementCard(settlementRequestViewContentData) {
        Row {
            // weight(1f) on both buttons splits the row equally, and the end padding on this one
            // makes the gap between them.
            WarpButton(
                text = settlementRequestViewContentData.approveRequestButtonTitle,
                onClick = onApprove,
                modifier = Modifier.weight(1f).padding(end = WarpTheme.dimensions.space1),
            )
            WarpButton(
                text = settlementRequestViewContentData.declineRequestButtonTitle,
                onClick = onDecline,
                modifier = Modifier.weight(1f),
                style = WarpButtonStyle.Secondary,
            )
        }
    }
}

/** The settlement this party proposed, with the button that withdraws it. */
@Composable
fun CancelSettlementRequest(settlementRequestViewContentData: SettlementRequestViewContentData, onCancel: () -> Unit) {
    // The button title comes from the content object, so a missing cancelRequestButtonTitle gives
    // a button with empty text.
    SettlementCard(settlementRequestViewContentData) {
        WarpButton(
            text = settlementRequestViewContentData.cancelRequestButtonTitle,
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
    }
}

@Composable
private fun SettlementCard(data: SettlementRequestViewContentData, buttons: @Composable () -> Unit) {
    // Padding before the background leaves an untinted space2 margin around the card. The padding
    // after it insets the title, text and buttons inside the tint.
    Column(
        Modifier
            .padding(WarpTheme.dimensions.space2)
            .background(WarpTheme.colors.background.infoSubtle, RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .padding(WarpTheme.dimensions.space2),
    ) {
        WarpText(text = data.title, style = WarpTextStyle.BodyStrong)
        WarpText(text = data.text, modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1))
        buttons()
    }
}
