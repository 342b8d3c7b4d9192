package no.fenrivex.messaging

import androidx.compose.ui.test.hasText
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The messages tab over the stand-in messaging server, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    /** Before the activity starts: the stand-in server, and WorkManager, which the tracker dispatches through. */
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            GwStandInServer.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    /**
     * Resolved from Koin on each access rather than held in a field.
     */
    private val signIn get() = GlobalContext.get().get<LocalSignIn>()

    private val bottomBar get() = compose.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)

    private fun openMessagesTab() {
        compose.runOnUiThread { bottomBar.selectedItemId = R.id.messaging_graph }
        // waitForIdle lets the tab's navigation settle before the test looks for text.
        compose.waitForIdle()
    }

    private fun awaitText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun loggedInTheInboxListsTheConversationsByAd() {
        signIn.login()
        openMessagesTab()

        // one conversation about the sofa; the bicycle's two buyers share one row
        awaitText("Sofa in oak")
        awaitText("Bicycle, 7 gears")
        // This is an exact match: the row shows the partner's name in front of the last message.
        compose.onNodeWithText("Kari: Yes, it is.").assertExists()
        // Both bicycle buyers appear as substrings of the one shared row.
        compose.onNodeWithText("Ola", substring = true).assertExists()
        compose.onNodeWithText("Per", substring = true).assertExists()
    }

    @Test
    fun loggedOutTheInboxAsksToLogIn() {
        signIn.logout()
        openMessagesTab()

        // The login prompt's text is read from resources, so the check follows the app's own
        // string.
        awaitText(compose.activity.getString(com.oblera.nmp.warp.R.string.login_title))
    }

    @Test
    fun anAdsRowOpensAllItsConversationsAndItsTitleManagesTheAd() {
        signIn.login()
        openMessagesTab()
        awaitText("Bicycle, 7 gears")

        compose.onAllNodes(hasText("Bicycle, 7 gears", substring = true)).onFirst().performClick()

        // the group screen lists each buyer's conversation about the bicycle by its last message
        awaitText("Hi, can I see the bicycle tomorrow?")
        awaitText("750 is my lowest.")
        val navController = (compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        assertEquals(R.id.conversationGroup, navController.currentDestination?.id)
        // The group is identified by the ad's id, passed as a string argument.
        assertEquals("1001004", navController.currentBackStackEntry?.arguments?.getString("groupId"))

        // its title, the user's own ad, opens that ad's management page
        compose.onAllNodes(hasText("Bicycle, 7 gears", substring = true)).onFirst().performClick()
        // The same text is tapped again, this time on the group screen, where it is the title.
        compose.waitUntil(120_000) { navController.currentDestination?.id == R.id.recommerce_ad_management }
        // The ad management destination receives the same id, as a Long.
        assertEquals(1001004L, navController.currentBackStackEntry?.arguments?.getLong("adId"))
    }

    @Test
    fun aMessageArrivingOverTheLiveConnectionRaisesTheUnreadBadge() {
        signIn.login()
        // the live connection opens when the app comes to the front logged in
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        openMessagesTab()
        awaitText("Sofa in oak")
        val server = GwStandInServer.messaging
        // Waits until the server reports the user as connected, so the pushed message travels over
        // the live connection.
        compose.waitUntil(120_000) { server.connected(GwStandInServer.TEST_USER_ID) }
        val per = server.conversations.first { it.partnerName == "Per" }
        // Per's conversation is marked seen, so the new message is its only unread one and the
        // count must rise by exactly one.
        per.unseen = 0
        val before = server.unreadCount(GwStandInServer.TEST_USER_ID)

        server.receive(per.id, "Can you deliver it?")

        // For example, with 2 unread before the push, the badge must read 3.
        compose.waitUntil(120_000) { bottomBar.getBadge(R.id.messaging_graph)?.number == before + 1 }
        // After the push, the badge must also equal the server's own unread count.
        assertEquals(server.unreadCount(GwStandInServer.TEST_USER_ID), bottomBar.getBadge(R.id.messaging_graph)?.number)
    }
}
