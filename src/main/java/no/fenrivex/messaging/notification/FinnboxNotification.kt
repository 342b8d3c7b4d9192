package no.fenrivex.messaging.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.notificationtypes.NotificationUtils
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.androidutils.PendingIntentUtils
import no.fenrivex.messaging.R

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
    val replyLabel: String = context.getString(R.string.direct_reply_caption)
    val remoteInput = RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(replyLabel).build()
    // The request code comes from the conversation id, so each conversation keeps its own reply
    // intent, and a new one cancels the old. It must be mutable so RemoteInput can add the typed
    // text.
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
    // A null conversation id becomes an empty deeplink id.
    val deeplink = NotificationDeeplink.Messaging(conversationId.orEmpty())
    val intent = NotificationUtils.getNotificationIntent(context, deeplink, intentFactory)
    // Opening one conversation clears only that conversation's notification.
    NotificationsController.addClearSingleNotification(intent, conversationId, NotificationType.FINNBOX)
    NotificationsController.addPulseTrackingParams(
        intent,
        NotificationTracking.paramsToJsonString(
            "Ny melding",
            trackingId,
            conversationId = conversationId,
        )
    )
    // The request code is the conversation id hash, or 0 when there is no id. Update-current
    // refreshes the extras on an existing intent.
    return PendingIntent.getActivity(
        context,
        conversationId?.hashCode() ?: 0,
        intent,
        PendingIntentUtils.flagsUpdateCurrentImmutable(),
    )
}

private fun goToConversationList(context: Context, intentFactory: IntentFactory): PendingIntent {
    val intent = NotificationUtils.getNotificationIntent(context, NotificationDeeplink.MessagingList, intentFactory)
    // Opening the list clears every notification of this type.
    NotificationsController.addClearAllNotifications(intent, NotificationType.FINNBOX)
    return PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntentUtils.flagsUpdateCurrentImmutable(),
    )
}

const val MAX_MESSAGE_LIST_LENGTH = 5
