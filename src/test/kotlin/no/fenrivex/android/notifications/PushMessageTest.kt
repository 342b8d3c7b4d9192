package no.fenrivex.android.notifications

import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.notifications.fcm.FCMMessagingService
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDao
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.messaging.R
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message delivered to the app's messaging service, shown as its notification. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun logIn() {
        GwStandInServer.start()
        GlobalContext.get().get<LocalSignIn>().login()
    }

    private fun deliver(vararg data: Pair<String, String>) {
        // A new service is built and created for each delivery.
        val service = Robolectric.buildService(FCMMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    private fun posted() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aNewMessageShowsItsConversationWithAReplyAction() {
        val kari = GwStandInServer.messaging.conversations.first { it.partnerName == "Kari" }

        deliver("type" to "FINNBOX", "referenceId" to "r1", "trackingId" to "t1", "title" to "Kari", "body" to "Yes, it is.", "conversationId" to kari.id)

        val notification = posted().single()
        // the conversation as the stand-in server holds it: its subject heads the notification
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Sofa in oak"))
        // The notification's only action is the direct reply, checked by its caption.
        assertEquals(context.getString(R.string.direct_reply_caption), notification.actions.single().title.toString())
        // The message's reference id r1 ends up stored in the DAO.
        assertEquals(listOf("r1"), runBlocking { GlobalContext.get().get<PushMessageDao>().getAll() }.map { it.referenceId })
    }

    @Test
    fun aMessageForAnotherUserShowsNothing() {
        // The userid 999999 is not the signed-in user, so no notification is expected.
        deliver("type" to "FINNBOX", "referenceId" to "r2", "title" to "Per", "userid" to "999999")

        assertTrue(posted().isEmpty())
    }

    @Test
    fun overAHundredStoredMessagesKeepTheNewestHundredInOrder() = runBlocking {
        val dao = GlobalContext.get().get<PushMessageDao>()
        // Inserts 101 messages with timestamps 1 through 101.
        for (time in 1L..101L) {
            dao.insert(
                PushMessageDb(
                    "m$time", null, null, "t$time", time, "Kari", "Hi", null, null, null, null, null, null,
                    NotificationType.FINNBOX,
                )
            )
        }

        // getLatest yields timestamps 2 through 101 in ascending order: the oldest message,
        // timestamp 1, is the one dropped.
        assertEquals((2L..101L).toList(), dao.getLatest(NotificationType.FINNBOX).first().map { it.timestamp })
    }
}
