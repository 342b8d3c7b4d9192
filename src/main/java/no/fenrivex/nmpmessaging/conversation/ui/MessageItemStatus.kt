/*
 * Picks the status line under an outgoing message from its status string and read flag, and uses
 * the negative text colour only for a failed send.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageStatus

/** Under an outgoing message: sending, not sent (tap to resend), seen by the partner, or sent. */
@Composable
fun MessageItemStatus(message: MessageItem) {
    // The checks run in order, so a message still sending or failed shows that state even when
    // partnerRead is true; any other status falls through to read or sent.
    val text = when {
        message.status == MessageStatus.SENDING.label -> R.string.message_status_sending
        message.status == MessageStatus.ERROR.label -> R.string.message_status_error
        // partnerRead is nullable, so null counts as not read and gives the sent text.
        message.partnerRead == true -> R.string.message_status_read
        else -> R.string.message_status_sent
    }
    WarpText(
        text = stringResource(text),
        style = WarpTextStyle.Detail,
        color = if (message.status == MessageStatus.ERROR.label) WarpTheme.colors.text.negative else WarpTheme.colors.text.subtle,
    )
}
