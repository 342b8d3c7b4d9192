/*
 * Draws the cancel sheet's two screens from plain data and callbacks, without holding any state of
 * its own. CancelTransactionContent shows the chosen reason, the message field and submit, and
 * ShowReasonView lists the reasons as radio buttons. Both use SheetHeader for the title and the
 * close button. The view model builds the data classes here and switches
 * CancelTransactionScreenState to pick which screen shows.
 */
package no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelReason

/** The two screens of the cancel sheet; a higher index slides in from the right. */
enum class CancelTransactionScreenState(val screenIndex: Int) {
    MainView(0),
    ChooseReasonView(1),
}

data class CancelTransactionScreenData(val screenState: CancelTransactionScreenState)

/**
 * Texts the sheet always draws default to empty strings, and those it can leave out are nullable:
 * text, messageLabel and selectedReasonText, whose null means no reason has been chosen yet.
 */
data class CancelTransactionContentData(
    val title: String = "",
    val text: String? = null,
    val reasonsTitle: String = "",
    val selectedReasonText: String? = null,
    val reasonRequired: String = "",
    val messageLabel: String? = null,
    val submitText: String = "",
)

data class ReasonsListContentData(val title: String, val reasons: List<CancelReason>)

/** The main screen: the chosen reason (opens the list), the message and submit. */
@Composable
fun CancelTransactionContent(
    data: CancelTransactionContentData,
    messageState: MessageState,
    onChooseReason: () -> Unit,
    dismissDialog: () -> Unit,
    onSubmit: () -> Unit,
    submitForm: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        SheetHeader(data.title, dismissDialog)
        // The intro text is drawn only when the server sent one.
        data.text?.let { WarpText(text = it) }
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onChooseReason),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Until a reason is chosen, the row shows the reasons' heading as its prompt.
            WarpText(text = data.selectedReasonText ?: data.reasonsTitle, modifier = Modifier.weight(1f))
            WarpIcon(icon = WarpIconResources.chevronRight)
        }
        // The reason-required message waits for a submit attempt, so an untouched form shows no
        // error. It checks only the reason, because the message field shows its own error.
        if (submitForm && data.selectedReasonText == null) {
            WarpText(text = data.reasonRequired, color = WarpTheme.colors.text.negative)
        }
        // Typing writes straight into the MessageState the view model hands out, so getMessage and
        // isFormValid see the text without a separate callback.
        WarpTextField(
            value = messageState.text,
            onValueChange = { messageState.text = it },
            label = data.messageLabel,
            isError = !messageState.isValid,
            errorText = if (!messageState.isValid) messageState.errorMessage else null,
        )
        // No enabled flag is passed here, so checking the form is left to onSubmit.
        WarpButton(text = data.submitText, onClick = onSubmit, fullWidth = true)
    }
}

/** The list of reasons; choosing one returns to the main screen. */
@Composable
fun ShowReasonView(
    data: ReasonsListContentData,
    selectedReason: CancelReason?,
    onReasonSelected: (CancelReason) -> Unit,
    dismissDialog: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        SheetHeader(data.title, dismissDialog)
        // A radio is marked by data class equality, so a reason counts as selected only when both
        // its code and its text match.
        data.reasons.forEach { reason ->
            WarpRadio(
                text = reason.text,
                selected = reason == selectedReason,
                onClick = { onReasonSelected(reason) },
            )
        }
    }
}

@Composable
private fun SheetHeader(title: String, dismissDialog: () -> Unit) {
    // The title takes the remaining width, which keeps the close button at the right edge.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        WarpText(text = title, style = WarpTextStyle.Title3, modifier = Modifier.weight(1f))
        IconButton(onClick = dismissDialog) {
            WarpIcon(icon = WarpIconResources.close)
        }
    }
}
