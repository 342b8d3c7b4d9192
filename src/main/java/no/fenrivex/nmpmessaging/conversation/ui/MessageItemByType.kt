/*
 * Renders one conversation entry in Compose by branching on the message's type string. Each branch
 * wires its view to callbacks that open images, download files, launch a map intent, follow a
 * system-message link or report tracking events. A local showDate state, toggled from the text
 * branch, is shared with the time row below the branch, so tapping a text message reveals its
 * timestamp. The time text comes from a ChatTimeDisplayHelper built from a Koin-injected date
 * formatter and handed to MessageTimeDisplay. Types other than text, location and system draw no
 * body but still get the time row and the spacer.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.conversation.AnimatedShow
import no.fenrivex.nmpmessaging.conversation.AttachmentHandler
import no.fenrivex.nmpmessaging.conversation.ChatTimeDisplayHelper
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.MessageStatus
import no.fenrivex.nmpmessaging.data.MessageType
import org.koin.compose.koinInject

/**
 * Shows a message item by its type: text, location and system messages each get their own view,
 * followed by the message time (when it should be displayed) and a spacer.
 */
@Composable
internal fun MessageItemByType(
    message: MessageItem,
    url: String?,
    attachmentHandler: AttachmentHandler,
    messages: List<MessageItem>,
    events: ConversationEvents,
    trackEvent: (TrackEvent) -> Unit,
    showSystemMessageMore: Boolean,
    onDownloadFileClick: (id: String?, file: MessageItemAttachment, url: String?) -> Unit,
    onImageItemClick: (url: String, contentType: String) -> Unit,
    showDetails: Boolean
) {

    val context = LocalContext.current

    val dateFormatter = koinInject<NmpDateFormatter>()
    // Keyed on the formatter, so the helper is rebuilt only when Koin supplies a different
    // instance, not on every recomposition.
    val chatTimeDisplayHelper = remember(dateFormatter) { ChatTimeDisplayHelper(dateFormatter) }
    // Not keyed on message, so the toggle survives recomposition at this call position even if a
    // different message is passed in.
    val showDate = remember { mutableStateOf(false) }
    when {
        message.type == MessageType.TEXT.label -> {
            // Keyed on the message and both callbacks so the lambda captures the current ones.
            // Image attachments go to onImageItemClick, and every other attachment goes to
            // download together with the message id.
            val onAttachmentClick: (MessageItemAttachment, String?) -> Unit =
                remember(message, onImageItemClick, onDownloadFileClick) {
                    { attachment, tempUrl ->
                        if (attachment.isImage) {
                            NmpLog.d("Messaging", "Message id: ${message.id}")
                            // A null tempUrl drops the click. The content type is read from
                            // message.attachment, not from the clicked attachment parameter.
                            tempUrl?.let { onImageItemClick(tempUrl, message.attachment?.contentType ?: "") }
                        } else {
                            onDownloadFileClick(message.id, attachment, tempUrl)
                        }
                    }
                }
            // This lambda is passed as onContentClick. Messages with error status never toggle the
            // time.
            val onLongClick: () -> Unit = remember(message) {
                {
                    if (message.status != MessageStatus.ERROR.label) {
                        showDate.value = !showDate.value
                    }
                }
            }

            // isVisible is true for the message equal to messages.first() or when the toggle is
            // on. messages.first() throws if the list is empty.
            MessageItemView(
                message = message,
                avatarName = null,
                onAttachmentClick = onAttachmentClick,
                onContentClick = onLongClick,
                attachmentHandler = attachmentHandler,
                isVisible = message == messages.first() || showDate.value,
                isCompact = false
            )
        }

        message.type == MessageType.LOCATION.label -> {
            // The clicked item arrives as the lambda argument, so only events and context are
            // keys.
            val onLocationClick: (MessageItem) -> Unit = remember(events, context) {
                {
                    val lat = it.locationMessageLatitude
                    val long = it.locationMessageLongitude
                    val address = it.locationMessageAddress
                    // Only the address is percent-encoded. For example, latitude 59.9, longitude
                    // 10.7 and address "Main St 1" give geo:59.9,10.7?q=Main%20St%201.
                    val uri = Uri.parse("geo:$lat,$long?q=${Uri.encode(address)}")
                    events.onNavigate(
                        context = context,
                        navigate = ConversationEventNavigate.OpenMap(uri)
                    )
                }
            }

            LocationMessageItemView(
                item = message,
                url = url,
                onLocationClick = onLocationClick
            )
        }

        message.type == MessageType.SYSTEM.label -> {
            // Handed to SystemMessageItemView as onView, and that view decides when it fires.
            val onSystemMessageShow: () -> Unit = remember(trackEvent, message) {
                {
                    trackEvent(
                        TrackEvent.SystemMessageShow(message.typeProperties)
                    )
                }
            }
            // The flag is a key, so the lambda is rebuilt when it flips. While the flag is false a
            // click does nothing. Otherwise the app navigates first and then tracks the click.
            val onSystemMessageMore = remember(trackEvent, showSystemMessageMore, events, context, message) {
                {
                    if (showSystemMessageMore) {
                        events.onNavigate(
                            context = context,
                            navigate = ConversationEventNavigate.SystemMessageMore(
                                link = message.systemMessageLink
                            )
                        )
                        trackEvent(
                            TrackEvent.SystemMessageClick(message.typeProperties)
                        )
                    }
                }
            }

            SystemMessageItemView(
                message = message,
                onView = onSystemMessageShow,
                onMoreClick = onSystemMessageMore
            )
        }

        else -> {}
    }

    // The time appears either when the message itself asks for it or when the user toggled
    // showDate, and AnimatedShow animates the change.
    AnimatedShow(visible = message.displayTime() || showDate.value) {
        MessageTimeDisplay(message, chatTimeDisplayHelper)
    }

    // Messages marked as being in the same group get the smaller space05 gap, and all others get
    // space1. A null grouping counts as not the same group.
    Spacer(
        modifier = Modifier
            .height(
                if (message.grouping?.isSameGroup == true) WarpDimensions.space05 else WarpDimensions.space1
            ),
    )
}

/**
 * Draws the message time centred across the full width, with extra padding above it and a little
 * below.
 */
@Composable
private fun MessageTimeDisplay(item: MessageItem, chatTimeDisplayHelper: ChatTimeDisplayHelper) {
    // A message with a null date renders nothing here, even while AnimatedShow is visible.
    item.date?.let { date ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize()
                .padding(top = WarpDimensions.space3, bottom = WarpDimensions.space1),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val context = LocalContext.current
            WarpText(
                text = chatTimeDisplayHelper.timeToString(context.resources, date),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Detail
            )
        }
    }
}
