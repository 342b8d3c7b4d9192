/*
 * Provides fixed composable content for the reply bar: an attachment icon inside a circular
 * border, and two ConversationReplyBar setups that differ only in their starting text. Both setups
 * pass no image, no email templates and callbacks that do nothing. As a result, they only show the
 * layout and never send or attach anything.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import java.util.Locale

import no.fenrivex.nmpmessaging.R

/**
 * The border and tint colors are read from WarpTheme when composed, so they follow the active
 * theme.
 */
internal val addAttachmentLambda: @Composable () -> Unit = { ->
    Icon(
        painter = painterResource(id = R.drawable.ic_add_attachment),
        contentDescription = stringResource(id = R.string.add_attachment_text),
        modifier = Modifier.border(
            width = WarpDimensions.borderWidth1,
            shape = CircleShape,
            color = WarpTheme.colors.border.default
        ).size(size = WarpIconDimensions.large),
        tint = WarpTheme.colors.icon.default
    )
}

/**
 * Locale.getDefault() is read at each composition, so the bar takes the device's default locale.
 */
internal val replyBarEmptyLambda: @Composable () -> Unit = { ->
    ConversationReplyBar(
    replyText = "",
    imageUri = null,
    locale = Locale.getDefault(),
    emailTemplates = emptyList(),
    onSendReply = {},
    onImageSelected = {},
    onAttachReplyEmailTemplates = { _, _ -> }
    )
}

internal val replyBarHelloLambda: @Composable () -> Unit = { ->
    ConversationReplyBar(
    replyText = "Hello",
    imageUri = null,
    locale = Locale.getDefault(),
    emailTemplates = emptyList(),
    onSendReply = {},
    onImageSelected = {},
    onAttachReplyEmailTemplates = { _, _ -> }
    )
}
