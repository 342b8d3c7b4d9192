/*
 * Builds the inbox push notification for new chat messages. The plain version shows the push title
 * and HTML body. Enrichment then fetches the conversation, both participants' avatars and the
 * first message's image attachment, and renders them as a MessagingStyle with a direct-reply
 * action. Several unread pushes collapse into a summary that lists their titles and opens the
 * conversation list. Any failure during enrichment falls back to the plain builder, and the
 * instance remembers the newest message timestamp to decide whether to alert again.
 */
package no.fenrivex.messaging.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.text.Html
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.android.notifications.push.notificationtypes.AttachmentData
import no.fenrivex.android.notifications.push.notificationtypes.ConversationObject
import no.fenrivex.android.notifications.push.notificationtypes.MessageData
import no.fenrivex.android.notifications.push.notificationtypes.NmpNotification
import no.fenrivex.android.notifications.push.notificationtypes.NotificationUtils
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.R
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.userdata.UserProfileData
import no.fenrivex.userdata.UserProfileRepository
import org.koin.core.component.inject

/**
 * Extra keys shared with DirectReplyReceiver: the typed reply text is stored under KEY_TEXT_REPLY,
 * and the other three identify the conversation, notification and tracking context.
 */
const val KEY_TEXT_REPLY = "text_reply"
const val KEY_CONVERSATION_ID = "conversation_id"
const val KEY_NOTIFICATION_ID = "notification_id"
const val KEY_TRACKING_ID = "tracking_id"

private fun getReplyAction(
    context: Context,
    conversationId: String,
    notificationId: Int,
    trackingId: String?,
): NotificationCompat.Action {
    // The same caption serves as the action title and as the hint shown in the reply field.
    val replyLabel: String = context.getString(R.string.direct_reply_caption)
    val remoteInput = RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(replyLabel).build()
    // The request code is the conversation id's hash, so each conversation gets its own broadcast
    // PendingIntent. It must be mutable because the system fills the RemoteInput text into the
    // intent when the user replies.
    return NotificationCompat.Action.Builder(
        R.drawable.ic_chat_reply,
        replyLabel,
        PendingIntent.getBroadcast(
            context,
            conversationId.hashCode(),
            Intent(context, DirectReplyReceiver::class.java)
                .putExtra(KEY_CONVERSATION_ID, conversationId)
                .putExtra(KEY_NOTIFICATION_ID, notificationId)
                .putExtra(KEY_TRACKING_ID, trackingId),
            PendingIntentUtils.flagsCancelCurrentMutable(),
        ),
    )
        .addRemoteInput(remoteInput)
        .build()
}

private fun goToItem(
    context: Context,
    conversationId: String?,
    trackingId: String?,
    intentFactory: IntentFactory,
): PendingIntent {
    // A null conversation id becomes an empty deeplink id, but the tracking and clear-notification
    // params still receive the raw null.
    val deeplink = NotificationDeeplink.Messaging(conversationId.orEmpty())
    val intent = NotificationUtils.getNotificationIntent(context, deeplink, intentFactory)
    // Makes opening the conversation dismiss only this conversation's inbox notification, not the
    // others.
    NotificationsController.addClearSingleNotification(intent, conversationId, NotificationType.FINNBOX)
    NotificationsController.addPulseTrackingParams(
        intent,
        NotificationTracking.paramsToJsonString(
            "Ny melding",
            trackingId,
            conversationId = conversationId,
        )
    )
    // The request code is the conversation id's hash, or 0 when there is none, so taps on
    // different conversations do not overwrite each other's PendingIntent.
    return PendingIntent.getActivity(
        context,
        conversationId?.hashCode() ?: 0,
        intent,
        PendingIntentUtils.flagsUpdateCurrentImmutable(),
    )
}

private fun goToConversationList(context: Context, intentFactory: IntentFactory): PendingIntent {
    val intent = NotificationUtils.getNotificationIntent(context, NotificationDeeplink.MessagingList, intentFactory)
    // Opening the list clears every inbox notification, matching the summary that represents all
    // of them.
    NotificationsController.addClearAllNotifications(intent, NotificationType.FINNBOX)
    return PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntentUtils.flagsUpdateCurrentImmutable(),
    )
}

const val MAX_MESSAGE_LIST_LENGTH = 5

@StabilityInferred(parameters = 0)
class FinnboxNotification : NmpNotification<PushMessage.Inbox>() {
    override val notificationType: NotificationType = NotificationType.FINNBOX
    override val notificationId: Int = NOTIFICATION_ID
    override val group: String = NotificationConfig.INBOX
    /**
     * In-memory timestamp of the newest message seen by this instance. It starts at 0, so the
     * first dated message always counts as new.
     */
    private var lastMessageReceived: Long = 0L

    val spidInfo: SpidInfo by inject()
    private val messagingNotificationHelper: MessagingNotificationHelper by inject()
    private val userProfileRepository: UserProfileRepository by inject()
    private val conversationRepository: ConversationRepository by inject()

    override fun enrichExpandedContent(
        context: Context,
        builder: NotificationCompat.Builder,
        pushMessage: PushMessage.Inbox
    ): Single<NotificationCompat.Builder> {
        // Without a conversation id there is nothing to fetch, so the plain builder is returned
        // unchanged.
        val conversationId =
            pushMessage.conversationId ?: return Single.just(builder)

        return messagingNotificationHelper.getConversation("${spidInfo.finnUserId}", conversationId)
            .flatMap { conversation -> getConversationObject(conversation, context) }
            .map { conversation ->
                builder.setStyle(getStyle(conversation, context))
                // Alerting is re-enabled only when the last listed message is newer than the
                // stored timestamp. For example, with a stored 1000, a message at 1500 alerts and
                // then stores 1500, while a repeat push at 1500 leaves the flag untouched.
                val message = conversation.messages.lastOrNull()
                message?.let {
                    if (message.timestamp > lastMessageReceived) builder.setOnlyAlertOnce(false)
                    lastMessageReceived = message.timestamp
                }

                builder.addAction(getReplyAction(context, conversation.id, notificationId, pushMessage.trackingId))
                builder
            }
            .onErrorReturn { builder } // on error, fall back to the plain builder
    }

    override fun goToItem(pushMessage: PushMessage.Inbox, context: Context): PendingIntent {
        return goToItem(context, pushMessage.conversationId, pushMessage.trackingId, intentFactory)
    }

    /**
     * Arguments are positional up to notificationType and must stay in the PushMessageDb
     * constructor's order; only conversationId is passed by name.
     */
    override suspend fun mapToDbModel(result: PushMessage.Inbox): PushMessageDb {
        return PushMessageDb(
            result.referenceId,
            result.adId,
            result.actionUrl,
            result.trackingId,
            result.timestamp,
            result.ui.title,
            result.ui.body,
            result.ui.caption,
            result.ui.footer,
            result.ui.imageLabel,
            result.ui.strikethroughImageLabel,
            result.ui.richBody,
            result.ui.imageUrl,
            notificationType,
            conversationId = result.conversationId
        )
    }

    override fun singleBuilder(
        context: Context,
        builder: NotificationCompat.Builder,
        pushMessage: PushMessage.Inbox
    ): NotificationCompat.Builder {
        // The body is parsed as HTML, so markup in the push text is rendered rather than shown
        // literally.
        return builder
            .setContentTitle(pushMessage.ui.title)
            .setContentText(Html.fromHtml(pushMessage.ui.body))
            .setWhen(pushMessage.timestamp)
            .setContentIntent(goToItem(context, pushMessage.conversationId, pushMessage.trackingId, intentFactory))
    }

    /**
     * Keeps one push per conversation, namely the last one in list order. For example, [A1, B1,
     * A2] becomes [A2, B1], because groupBy keeps groups in first-seen order. Pushes with a null
     * conversation id fall into one shared group.
     */
    override fun getUnreadPushMessages(): Flow<List<PushMessage.Inbox>> {
        return pushMessageRepository
            .getLatestUnseen(notificationType)
            .filterIsInstance<List<PushMessage.Inbox>>()
            .map { listOfPushMessage ->
                listOfPushMessage
                    .groupBy { inbox -> inbox.conversationId }
                    .values
                    .map { groupedInbox -> groupedInbox.last() }
            }
    }

    private fun getConversationObject(
        conversation: MessagingNotificationData,
        context: Context
    ): Single<ConversationObject> {
        val partnerImageUrl = conversation.partnerImageUrl
        // The local user's display name is a fixed string resource, while the partner falls back
        // to an anonymous label when the name is missing.
        val yourName = context.getString(no.fenrivex.nmpmessaging.R.string.inbox_preview_prefix)
        val senderName = conversation.partnerName ?: context.getString(no.fenrivex.messaging.R.string.finnbox_anonymous)
        return getPersonsInConversation(yourName, partnerImageUrl, senderName, context)
            .map { list ->
                val you = list.first
                val sender = list.second

                val messages = conversation.messages ?: listOf()
                // Only the first five messages of the fetched list are turned into MessageData. A
                // null message list yields an empty conversation.
                val conversationMessages = messages.take(5)
                    .map {
                        createMessageObject(it, you, sender)
                    }
                ConversationObject(you, sender, conversationMessages, conversation.id, conversation.subject)
            }
            .flatMap {
                // An empty message list makes downloadAttachment's first() throw, which the
                // onErrorReturn in enrichExpandedContent turns into the plain builder.
                downloadAttachment(it, context)
            }
    }

    private fun createMessageObject(
        message: MessagingNotificationData.Message, you: Person, sender: Person
    ): MessageData {
        // Only the first attachment is considered. Its object id is kept only for images, so
        // non-image attachments are flagged but never downloaded.
        val attachment = message.attachments.firstOrNull()
        val isImage = attachment?.isImage() == true
        val objectId = if (isImage) attachment?.objectId else null

        val hasAttachment = attachment != null
        val attachmentContentType = attachment?.contentType
        val attachmentData = AttachmentData(
            hasAttachment,
            attachmentContentType,
            objectId
        )

        // A null outgoing flag leaves the message without a person.
        val person = message.outgoing?.let { if (it) you else sender }

        return MessageData(
            text = message.text,
            attachmentData = attachmentData,
            timestamp = message.timestamp,
            person =  person
        )
    }

    private fun downloadAttachment(
        conversation: ConversationObject, context: Context
    ): Single<ConversationObject> {
        // Only the first message's image is downloaded; other messages keep attachment flags but
        // no bitmap.
        val message = conversation.messages.first()
        return if (message.attachmentData.isImage()) {
            rxSingle(Dispatchers.Unconfined) {
                // Requests an attachment URL sized to the screen width in pixels. A missing object
                // id is passed as an empty string.
                conversationRepository.getAttachmentUrl("${spidInfo.finnUserId}", message.attachmentData.objectId ?: "",
                    context.resources.displayMetrics.widthPixels).url
            }
                .flatMap { NotificationUtils.downloadNoCache(imageLoader, it, context) }
                .map {
                // The bitmap is stored by mutating the message's AttachmentData, which getStyle
                // later reads.
                message.attachmentData.imageBitmap = it
                conversation
            }
        } else {
            Single.just(conversation)
        }
    }

    private fun getStyle(conversation: ConversationObject, context: Context): NotificationCompat.MessagingStyle {
        val style = NotificationCompat.MessagingStyle(conversation.you)
            .setConversationTitle(conversation.subject)
            .setGroupConversation(true)

        // Messages are added in reverse list order. Any message with an attachment shows the
        // attachment placeholder text instead of its own text.
        conversation.messages.asReversed().forEach { message ->
            val messageData = NotificationCompat.MessagingStyle.Message(
                if (message.hasAttachment()) context.getString(no.fenrivex.nmpmessaging.R.string.inbox_preview_attachment) else message.text,
                message.timestamp,
                message.person
            )

            // Inline image data is attached only when a bitmap was actually downloaded. If the
            // image cannot be written, the message keeps just the placeholder text.
            if (message.hasAttachment() && message.attachmentData.imageBitmap.isPresent) {
                val imageUri = getImageIfPresent(message.attachmentData, context)
                imageUri?.let {
                    messageData.setData(it.first, it.second)
                }
            }
            style.addMessage(messageData)
        }
        return style
    }

    private fun getImageIfPresent(attachmentData: AttachmentData, context: Context): Pair<String, Uri>? {
        return try {
            // Requires both a content type, used as the MIME type for setData, and a bitmap.
            // Otherwise no image is attached.
            return if (attachmentData.type != null && attachmentData.imageBitmap.isPresent) {
                val b = attachmentData.imageBitmap.get()
                val cache = context.cacheDir
                val dir = File(cache, "images")
                if (!dir.exists()) dir.mkdirs()
                // Each call writes a new randomly named JPEG at quality 90 under the cache's
                // images directory. The FileProvider URI gives the notification a content URI for
                // that file.
                val f = File(dir, "${UUID.randomUUID()}.jpeg")
                FileOutputStream(f).use { out ->
                    b.compress(Bitmap.CompressFormat.JPEG, 90, out)
                }
                val contentUri =
                    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", f)
                Pair(attachmentData.type!!, contentUri)
            } else null
        } catch (exception: Exception) {
            // Any failure while writing or resolving the file drops the image instead of failing
            // the notification.
            null
        }
    }

    private fun downloadAvatar(context: Context, url: String?): Single<Optional<Bitmap>> {
        val avatarSize = Convert.dpToPixels(context, 50)
        // Skips the download when the URL's last path segment contains "default". For example,
        // ".../default_avatar.png" yields an empty Optional, so getPerson draws the built-in
        // avatar instead.
        val isDefaultProfilePicture = url?.substringAfterLast("/")?.contains("default") ?: false
        return if(url.isNullOrEmpty() || isDefaultProfilePicture) {
            Single.just(Optional.empty())
        } else {
            // The URL is resolved to a 50dp square so the downloaded avatar matches the icon size
            // used in getPerson.
            NotificationUtils.download(
                imageLoader,
                UrlResolver(url ?: "", UrlResolver.AddUrlDim.HEIGHT).resolveUrl(
                    avatarSize,
                    avatarSize
                ),
                context
            )
        }
    }

    private fun getPersonsInConversation(
        yourName: String, otherAvatar: String?, senderName: String, context: Context
    ): Single<Pair<Person, Person>> {
        // If the profile cannot be loaded, an empty UserProfileData is used, and its avatar then
        // goes through downloadAvatar's empty-URL check.
        val yourPerson = rxSingle(Dispatchers.Unconfined) {
            userProfileRepository.userProfileEither().getOrNull() ?: UserProfileData()
        }
            .flatMap {
                downloadAvatar(context, it.avatar)
            }

        val profilePictures: List<Single<Optional<Bitmap>>> =
            listOf(yourPerson, downloadAvatar(context, otherAvatar))

        // The zip keeps list order, so index 0 is the local user and index 1 is the partner. If
        // either download fails, the whole Single fails and enrichment falls back.
        return Single.zip(profilePictures) { it }
            .map { pic ->
                val bitmap1 = pic[0] as Optional<Bitmap>
                val bitmap2 = pic[1] as Optional<Bitmap>

                Pair(
                    getPerson(context, yourName, bitmap1),
                    getPerson(context, senderName, bitmap2)
                )
            }
    }

    private fun getPerson(context: Context, name: String, bitmap: Optional<Bitmap>): Person {
        val avatarSize = Convert.dpToPixels(context, 50)

        // Icon creation errors give a null icon rather than failing. Without a bitmap, the default
        // avatar drawable is rasterised at 50dp.
        val icon = if (bitmap.isPresent) {
            try {
                IconCompat.createWithBitmap(getCircleBitmap(bitmap.get()))
            } catch (exception: Exception) {
                null
            }
        } else {
            val defaultDrawable = try {
                ContextCompat.getDrawable(context, no.fenrivex.ui.components.R.drawable.ic_avatar_default)?.toBitmap(avatarSize, avatarSize)
            } catch (exception: Exception) {
                null
            }

            defaultDrawable?.let { IconCompat.createWithBitmap(it) }
        }

        return Person.Builder()
            .setIcon(icon)
            .setName(name)
            .build()
    }

    private fun getCircleBitmap(srcBitmap: Bitmap): Bitmap {
        // Crops to a centred circle of the shorter side. For a 100x60 source, size is 60 and the
        // bitmap is drawn at x = (60-100)/2 = -20, y = 0, so 20px are cut from each side.
        var size = Math.min(srcBitmap.width, srcBitmap.height)
        val rect = Rect(0, 0, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()

        canvas.drawOval(RectF(rect), paint)

        // SRC_IN keeps source pixels only where the oval was already drawn, which masks the image
        // to a circle.
        paint.xfermode = (PorterDuffXfermode(PorterDuff.Mode.SRC_IN))

        canvas.drawBitmap(srcBitmap, ((size - srcBitmap.width) / 2).toFloat(), ((size - srcBitmap.height) / 2).toFloat(), paint)
        return bitmap
    }

    override fun summaryBuilder(
        context: Context, builder: NotificationCompat.Builder, unread: Collection<PushMessage.Inbox>
    ): NotificationCompat.Builder {
        // unread.size picks the plural form. The subtext passes it again as the format argument,
        // so a count of 3 selects the plural wording with 3 inserted.
        val summary = context.resources.getQuantityString(
            no.fenrivex.android.notifications.R.plurals.finnbox_new_message,
            unread.size
        )
        val subText = context.resources.getQuantityString(
            no.fenrivex.android.notifications.R.plurals.gcm_finnbox_x_conversations,
            unread.size, unread.size
        )

        return builder
            .setContentTitle(summary)
            .setContentText(subText)
            .setStyle(
                NotificationUtils.buildInboxStyle(
                    summary,
                    subText,
                    unread.map { it.ui.title })
            )
            .setContentIntent(
                goToConversationList(
                    context, intentFactory
                )
            )
    }

    companion object {
        /**
         * Fixed id returned as notificationId for every inbox notification and passed into each
         * reply intent.
         */
        const val NOTIFICATION_ID = 4587458
    }
}
