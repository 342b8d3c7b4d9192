/*
 * Renders one chat message. A full-width box pushes outgoing messages to the end, and a row puts
 * the avatar beside a column capped at 80% of the width. Inside that column a styled bubble shows
 * the attachment above selectable, linkified text, and an animated status footer sits below it.
 * The private attachment composable holds a URL in state keyed by object id. It starts from the
 * handler's cached URL, fetches a screen-width-sized one when that is null, then hands off to the
 * image or file view.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.nmpmessaging.components.LinkifyText
import no.fenrivex.nmpmessaging.conversation.AnimatedShow
import no.fenrivex.nmpmessaging.conversation.AttachmentHandler
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

/**
 * Renders a single message bubble plus optional attachment/status footer.
 */
@Composable
fun MessageItemView(
    message: MessageItem,
    avatarName: String?,
    onAttachmentClick: (MessageItemAttachment, String) -> Unit,
    onContentClick: () -> Unit,
    attachmentHandler: AttachmentHandler,
    isVisible: Boolean = false,
    isCompact: Boolean
) {
    val attachment = message.attachment
    Box(modifier = Modifier.fillMaxWidth()) {
        // outgoing is nullable, so only true aligns to the end; false and null both stay at the
        // start of the box.
        val modifier = if (message.outgoing == true) {
            // align outgoing messages to the end
            Modifier.align(Alignment.CenterEnd)
        } else {
            Modifier
        }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val grouping = message.grouping
            BubbleAvatar(
                avatarName,
                message.outgoing,
                grouping?.isLastMessageInGroup
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = if (message.outgoing == false) {
                    Alignment.Start
                } else {
                    Alignment.End
                }
            ) {
                // A null grouping or null isSameGroup counts as not grouped.
                val isGroup = message.grouping?.isSameGroup == true

                Column(
                    modifier = Modifier
                        .bubbleBackground(
                            message.outgoing == true,
                            isGroup,
                            !(attachment != null && attachment.isImage) || message.text.isNotEmpty(),
                            message.isBigEmoji
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Called even when there is no attachment; the callee returns early on null
                    // and draws nothing.
                    MessageItemAttachment(attachment, attachmentHandler, onAttachmentClick, isCompact)
                    // Empty text skips the whole selectable block, so an image-only bubble gets no
                    // text padding or click target.
                    if (message.text.isNotEmpty()) {
                        SelectionContainer(
                            modifier = Modifier
                                .clickable(
                                    onClick = { onContentClick() }
                                )
                                .padding(
                                    horizontal = if(message.isBigEmoji) 0.dp else WarpDimensions.space2,
                                    vertical = if(message.isBigEmoji) 0.dp else WarpDimensions.space15,
                                )
                        ) {
                            LinkifyText(
                                message.text,
                                if (message.isBigEmoji) WarpTextStyle.Title1 else WarpTextStyle.Body,
                                message.detectedLinks,
                            )
                        }
                    }
                }
                // The footer appears only for outgoing messages with isVisible true. Because
                // isVisible defaults to false, callers that omit it never show the status.
                AnimatedShow(message.outgoing == true && isVisible) {
                    Column(
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = if (message.isBigEmoji) 0.dp else WarpDimensions.space05,
                            end = 0.dp,
                            bottom = WarpDimensions.space1
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        MessageItemStatus(message)
                    }
                }
            }
        }
    }
}

@Composable
private fun MessageItemAttachment(
    attachment: MessageItemAttachment?,
    handler: AttachmentHandler,
    onAttachmentClick: (MessageItemAttachment, String) -> Unit,
    isCompact: Boolean
) {
    // Screen width in dp is read here and later passed to the handler as the requested size.
    val size = LocalConfiguration.current
    if (attachment == null) return
    // Keying remember on objectId resets the state to the handler's cached URL whenever a
    // different attachment is shown.
    val url = remember(attachment.objectId) {
        mutableStateOf(
            handler.getUrl(attachment.objectId)
        )
    }

    // fetch a screen-width-sized url only when no cached one is available
    LaunchedEffect(attachment.objectId) {
        // Runs in the effect's coroutine, which is cancelled and restarted when objectId changes.
        // A cached URL skips the fetch.
        if (url.value == null) {
            val containerSize = size.screenWidthDp
            url.value = handler.getAttachmentUrl(
                attachment.objectId,
                containerSize
            )
        }
    }

    // url.value can still be null while the fetch is pending, so both views receive a possibly
    // null URL.
    if (attachment.isImage) {
        ImageMessageItemView(
            url.value, onAttachmentClick, attachment, handler
        )
    } else {
        FileMessageItemView(url.value, onAttachmentClick, attachment, isCompact)
    }
}
