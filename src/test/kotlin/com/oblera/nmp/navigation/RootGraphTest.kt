/*
 * Builds the root navigation graph in a NavHostController, with BackStackNavigator in place of the
 * fragment navigator, before each test. It then checks where deeplinks and generated Directions
 * land and which arguments the entries carry. The start destination is set before the graph is
 * assigned, so each test begins on the front page. args reads the current entry's arguments, so it
 * reflects only the latest navigation.
 */
package com.oblera.nmp.navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.MypageGraphDirections
import com.oblera.nmp.R
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import no.fenrivex.android.favorites.FavoritesFragment
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.tabId
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.navigation.util.findNavGraphForItem
import no.fenrivex.messaging.ui.ConversationGroupFragmentArgs
import no.fenrivex.messaging.ui.MessagingContainerFragmentDirections
import no.fenrivex.notificationcenter.NotificationCenterGraphDirections
import no.fenrivex.notificationcenter.NotificationDetailFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The root nav graph as NmpActivity sets it up, driven by deeplinks and Directions. */
@RunWith(RobolectricTestRunner::class)
class RootGraphTest {
    private lateinit var navController: NavHostController

    @Before
    fun setUp() {
        navController = NavHostController(ApplicationProvider.getApplicationContext())
        navController.navigatorProvider.addNavigator(BackStackNavigator())
        val graph = navController.navInflater.inflate(R.navigation.root_graph_file)
        // This must come before the assignment below, because assigning the graph navigates to its
        // start destination immediately.
        graph.setStartDestination(R.id.frontpage_graph)
        navController.graph = graph
    }

    /**
     * Throws if there is no current entry or the entry has no arguments.
     */
    private fun args(): Bundle = navController.currentBackStackEntry!!.arguments!!

    @Test
    fun startsOnTheFrontPageAndFindsEachTabGraph() {
        assertEquals(R.id.frontpage, navController.currentDestination!!.id)
        // Each tab's id goes through findNavGraphForItem and back through TabKey.from to the same
        // tab, so the tab list and the graph ids must match one to one.
        TabKey.entries.forEach { tab ->
            assertEquals(tab, TabKey.from(navController.findNavGraphForItem(tab.tabId)!!.id))
        }
        assertEquals(R.id.my_page, navController.findNavGraphForItem(TabKey.MYPAGE.tabId)!!.startDestinationId)
        // objectPage sits in no tab graph, so the lookup returns null.
        assertNull(navController.findNavGraphForItem(R.id.objectPage))
    }

    @Test
    fun notificationDeeplinksOpenTheirConversation() {
        // The messaging notification link for c1 opens the conversation destination and passes c1
        // as conversationId.
        navController.navigate(NotificationDeeplink.Messaging("c1").uri)
        assertEquals(R.id.conversation, navController.currentDestination!!.id)
        assertEquals("c1", args().getString("conversationId"))
        navController.navigate(NotificationDeeplink.MessagingList.uri)
        assertEquals(R.id.messaging, navController.currentDestination!!.id)
    }

    @Test
    fun deeplinksOfTheFragmentsOpenTheirDestinationWithTheirArguments() {
        navController.navigate(
            ObjectPageContainerFragment.createDeeplink(adId = 42L, showBottombar = false, params = mapOf("from" to "test")),
        )
        assertEquals(R.id.objectPage, navController.currentDestination!!.id)
        assertEquals(42L, args().getLong("adId"))
        assertEquals(false, args().getBoolean("showBottombar"))
        // The params map reaches the destination as a JSON string. The phone link sets no
        // master-detail type, so that argument is null.
        assertEquals("{\"from\":\"test\"}", args().getString("params"))
        assertNull(args().getString("masterDetailType"))

        navController.navigate(ObjectPageContainerFragment.createDeeplinkForTablet(7L, MasterDetailType.FAVORITES))
        assertEquals(7L, args().getLong("adId"))
        // The tablet link turns the bottom bar on and carries the master-detail type as its enum
        // name.
        assertEquals(true, args().getBoolean("showBottombar"))
        assertEquals("FAVORITES", args().getString("masterDetailType"))

        // Arguments left out of the link take the graph's defaults.
        navController.navigate(FavoritesFragment.createShareFavoriteDeeplink("abc", expandAppBar = false))
        assertEquals(R.id.favorites, navController.currentDestination!!.id)
        assertEquals("abc", args().getString("sharedHash"))
        assertEquals(-1L, args().getLong("folderId"))
        assertEquals(false, args().getBoolean("expandAppBar"))
    }

    @Test
    fun directionsNavigateOnlyFromTheGraphThatHoldsTheirAction() {
        // From the front page, the mypage graph's action can't be reached, so navigate throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { navController.navigate(MypageGraphDirections.toPrivacySettings()) }

        // Entering mypage_graph first makes its toPrivacySettings action reachable from the
        // current destination.
        navController.navigate(R.id.mypage_graph)
        navController.navigate(MypageGraphDirections.toPrivacySettings())
        assertEquals(R.id.my_page_privacy, navController.currentDestination!!.id)

        navController.navigate(R.id.notification_center_graph)
        navController.navigate(NotificationCenterGraphDirections.toNotificationDetailFragment("first", true, "search"))
        assertEquals(R.id.notificationDetailFragment, navController.currentDestination!!.id)
        // The fourth argument isn't given by the Directions, so it comes back null.
        assertEquals(NotificationDetailFragmentArgs("first", true, "search", null), NotificationDetailFragmentArgs.fromBundle(args()))
    }

    @Test
    fun destinationsReadTheArgumentsThatTheDirectionsPut() {
        navController.navigate(R.id.messaging_graph)
        // The router names the group id itemId; the group screen reads it as groupId.
        navController.navigate(MessagingContainerFragmentDirections.toConversationGroup(itemId = "group", itemType = "recommerce"))
        assertEquals(R.id.conversationGroup, navController.currentDestination!!.id)
        assertEquals(ConversationGroupFragmentArgs("group", "recommerce"), ConversationGroupFragmentArgs.fromBundle(args()))

        // fromBundle on an empty Bundle throws, because the group arguments have no defaults.
        assertThrows(IllegalArgumentException::class.java) { ConversationGroupFragmentArgs.fromBundle(Bundle()) }
    }
}
