/*
 * Reads the reply text and the conversation and notification ids from the notification's intent.
 * It then sends the reply on an IO coroutine while goAsync keeps the broadcast open. The account
 * and the repository come from Koin at first use.
 */
package no.fenrivex.messaging.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest
import no.fenrivex.nmpmessaging.data.MessageType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Sends the reply typed in a new-message notification to its conversation, then removes the notification. */
class DirectReplyReceiver : BroadcastReceiver(), KoinComponent {
    private val spidInfo: SpidInfo by inject()
    private val conversationRepository: ConversationRepository by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // With no typed text or no conversation id, the method ends here: nothing is sent and the
        // notification stays.
        val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(KEY_TEXT_REPLY)?.toString() ?: return
        val conversationId = intent.getStringExtra(KEY_CONVERSATION_ID) ?: return
        // Without this extra, the id of the messaging notification is the one cancelled.
        val notificationId = intent.getIntExtra(KEY_NOTIFICATION_ID, FinnboxNotification.NOTIFICATION_ID)
        // goAsync lets the work outlive onReceive, and finish must then be called once; the
        // finally below calls it on success and failure alike.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                conversationRepository.replyMessage(
                    "${spidInfo.finnUserId}",
                    conversationId,
                    ReplyConversationRequest(text = text, type = MessageType.TEXT.label),
                )
                NotificationManagerCompat.from(context).cancel(notificationId)
            } catch (e: Exception) {
                // the notification stays, so the user can open the conversation and try again
            } finally {
                pending.finish()
            }
        }
    }
}
