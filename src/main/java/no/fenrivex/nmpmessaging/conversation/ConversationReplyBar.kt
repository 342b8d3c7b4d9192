package no.fenrivex.nmpmessaging.conversation

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.theme.WarpDimensions

import java.util.Locale

import no.fenrivex.nmpmessaging.R

/**
 * The conversation's reply bar: the draft text, an attachment picked from the supported file types (at most
 * maxFileSizeBytes), and a send button that hands both on while either is present.
 */
@Composable
fun ConversationReplyBar(
    message: String,
    addedAttachment: Uri?,
    locale: Locale,
    supportedFileTypes: List<String>,
    onMessageChange: (String) -> Unit,
    onAttachmentChange: (Uri?) -> Unit,
    onSendMessage: (String, Uri?) -> Unit,
    maxFileSizeBytes: Long,
) {
    val context = LocalContext.current
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        val size = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
        if (maxFileSizeBytes > 0 && size > maxFileSizeBytes) {
            Toast.makeText(context, R.string.finnbox_send_failed, Toast.LENGTH_SHORT).show()
        } else {
            onAttachmentChange(uri)
        }
    }
    Column(modifier = Modifier.fillMaxWidth().padding(WarpDimensions.space1)) {
        addedAttachment?.let {
            WarpText(text = it.lastPathSegment.orEmpty().lowercase(locale))
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
        ) {
            WarpButton(
                text = stringResource(R.string.add_attachment_text),
                onClick = { picker.launch(supportedFileTypes.toTypedArray()) },
                style = WarpButtonStyle.Secondary,
                small = true,
            )
            WarpTextField(
                value = message,
                onValueChange = onMessageChange,
                modifier = Modifier.weight(1f),
                placeholder = stringResource(R.string.conversation_reply_placeholder),
            )
            WarpButton(
                text = stringResource(R.string.send_message),
                onClick = { onSendMessage(message, addedAttachment) },
                enabled = message.isNotBlank() || addedAttachment != null,
                small = true,
            )
        }
    }
}
