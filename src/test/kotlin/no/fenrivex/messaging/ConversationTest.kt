package no.fenrivex.messaging

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageDao
import no.fenrivex.android.notifications.push.PushMessageDb
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MessagingData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** A conversation opened from the inbox: its messages, and a reply that the stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest {
    /**
     * Order 0 starts the gateway before the compose rule launches the activity.
     */
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            GwStandInServer.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    private fun awaitText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Logged in, from the Messages tab, the conversation about the sofa. */
    private fun openSofaConversation(): MessagingData.Conversation {
        // Login happens before the tab is switched, so the inbox loads in its signed-in state.
        GlobalContext.get().get<LocalSignIn>().login()
        compose.runOnUiThread {
            compose.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.messaging_graph
        }
        awaitText("Sofa in oak")
        compose.onAllNodes(hasText("Sofa in oak", substring = true)).onFirst().performClick()
        // the newest messages sit at the bottom; older ones may lie above the screen
        awaitText("Yes, it is.")
        return GwStandInServer.messaging.conversations.first { it.partnerName == "Kari" }
    }

    @Test
    fun aConversationShowsItsMessagesAndKeepsAReply() {
        val conversation = openSofaConversation()

        // The first node that accepts text input is used as the message field.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Can I fetch it on Saturday?")
        compose.onNodeWithText(compose.activity.getString(no.fenrivex.nmpmessaging.R.string.send_message)).performClick()

        // The wait is on the server's record and not on the screen, so it proves the reply was
        // sent and kept.
        compose.waitUntil(120_000) { conversation.messages.any { it.text == "Can I fetch it on Saturday?" } }
        // The newest message must come from the signed-in test user.
        assertEquals(GwStandInServer.TEST_USER_ID, conversation.messages.last().fromUserId)
        awaitText("Can I fetch it on Saturday?")
    }

    @Test
    fun anEmptyMessageSendsNothing() {
        val conversation = openSofaConversation()
        val before = conversation.messages.size

        // With only whitespace typed, the send button must stay disabled.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("   ")
        compose.onNodeWithText(compose.activity.getString(no.fenrivex.nmpmessaging.R.string.send_message))
            .assertIsNotEnabled()
            .performClick()
        // Lets any click handling finish before the message count is compared.
        compose.waitForIdle()

        assertEquals(before, conversation.messages.size)
    }

    @Test
    fun openingAConversationClearsItsPushMessages() {
        val dao = GlobalContext.get().get<PushMessageDao>()
        val kari = GwStandInServer.messaging.conversations.first { it.partnerName == "Kari" }
        val per = GwStandInServer.messaging.conversations.first { it.partnerName == "Per" }
        // Builds a FINNBOX push row for a conversation. Between the two rows only the reference
        // id, its derived t- value and the conversation id differ.
        fun push(referenceId: String, conversationId: String) = PushMessageDb(
            referenceId, null, null, "t-$referenceId", 1L, "New message", null, null, null, null, null, null, null,
            NotificationType.FINNBOX, conversationId = conversationId,
        )
        runBlocking {
            dao.insert(push("p1", kari.id))
            dao.insert(push("p2", per.id))
        }

        openSofaConversation()

        // Opening Kari's conversation must leave only Per's row, p2, which shows the clearing is
        // limited to the opened conversation.
        compose.waitUntil(120_000) { runBlocking { dao.getAll() }.map { it.referenceId } == listOf("p2") }
    }
}
