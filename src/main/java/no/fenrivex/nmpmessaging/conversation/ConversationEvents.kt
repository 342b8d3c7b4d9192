package no.fenrivex.nmpmessaging.conversation

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.text.format.DateUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.ContextCompat
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import java.util.Date
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.conversation.ui.MessageItemByType
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

/** What the conversation screen hands to its host: where to go, and the pick-buyer action. */
interface ConversationEvents {
    fun onNavigate(context: Context, navigate: ConversationEventNavigate)

    fun onPickBuyer(context: Context, mode: ConversationMode, onError: () -> Unit)
}

/** The places the conversation screen leads to. */
sealed interface ConversationEventNavigate {
    data object Back : ConversationEventNavigate

    data class OpenMap(val uri: Uri) : ConversationEventNavigate

    data class OpenURL(val url: String) : ConversationEventNavigate

    data class ShowAd(val ad: Ad) : ConversationEventNavigate

    data class ManageAd(val ad: Ad) : ConversationEventNavigate

    data class ShowReportUser(val conversationId: String) : ConversationEventNavigate

    data class ShowPartnerProfile(val partnerId: String) : ConversationEventNavigate

    data class SystemMessageMore(val link: String) : ConversationEventNavigate

    data class ShowImage(val path: String, val mimeType: String) : ConversationEventNavigate
}

/** Shows [content] while [visible], folding it in and out. */
@Composable
fun AnimatedShow(visible: Boolean, content: @Composable () -> Unit) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) { content() }
}

/** A message's time: the time of day today, the day and time within a week, else the date and time. */
class ChatTimeDisplayHelper(private val dateFormatter: NmpDateFormatter) {
    fun timeToString(resources: android.content.res.Resources, date: Date, now: Long = System.currentTimeMillis()): String {
        val time = dateFormatter.toTimeOfDay(date)
        return when {
            DateUtils.isToday(date.time) -> time
            now - date.time < DateUtils.WEEK_IN_MILLIS -> "${dateFormatter.toShortDayName(date)} $time"
            else -> "${dateFormatter.toDateAndMonthShort(date)} $time"
        }
    }
}

/** The newest message of a loaded conversation (the list is newest first). */
fun ConversationState<List<MessageItem>>.getLatestMessage(): MessageItem? =
    (this as? ConversationState.Success)?.messages?.firstOrNull()

/** Calls [onDownloadCompleted] with the id of each download the system finishes while this is shown. */
@Composable
fun DownloadBroadcastReceiver(onDownloadCompleted: (Long) -> Unit) {
    val context = LocalContext.current
    val callback = rememberUpdatedState(onDownloadCompleted)
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                if (id != -1L) callback.value(id)
            }
        }
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED,
        )
        onDispose { context.unregisterReceiver(receiver) }
    }
}

/**
 * One message of the list at [index]; reaching the oldest loaded message asks for the page before
 * it while more can load.
 */
@Composable
internal fun conversationMessageItem(
    index: Int,
    messages: List<MessageItem>,
    uiState: ConversationUiState,
    conversationState: ConversationState<List<MessageItem>>,
    downloadingItems: Map<Long, String>,
    attachmentHandler: AttachmentHandler,
    events: ConversationEvents,
    trackEvent: (TrackEvent) -> Unit,
    onDownloadFileClick: (downloadId: String?, message: MessageItemAttachment, uri: String?) -> Unit,
    onImageItemClick: (url: String, type: String) -> Unit,
    getMoreMessages: (lastMessage: MessageItem) -> Unit,
) {
    val message = messages[index]
    if (index == messages.lastIndex && uiState.canLoadMore) {
        LaunchedEffect(message.id) { getMoreMessages(message) }
    }
    MessageItemByType(
        message = message,
        url = message.attachment?.let { attachmentHandler.getUrl(it.objectId) },
        attachmentHandler = attachmentHandler,
        messages = messages,
        events = events,
        trackEvent = trackEvent,
        showSystemMessageMore = message.systemMessageLink.isNotEmpty(),
        onDownloadFileClick = onDownloadFileClick,
        onImageItemClick = onImageItemClick,
        showDetails = index == 0 && conversationState is ConversationState.Success,
    )
}

/** The note under the messages when the partner's account is gone. */
@Composable
internal fun partnerUnavailableNotice() {
    WarpText(
        text = stringResource(R.string.conversation_partner_unavailable),
        style = WarpTextStyle.Detail,
        color = WarpTheme.colors.text.subtle,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(WarpDimensions.space2),
    )
}

@Composable
internal fun backIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_back),
        contentDescription = stringResource(id = R.string.content_description_back_button),
    )
}
