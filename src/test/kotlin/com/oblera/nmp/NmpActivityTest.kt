/*
 * Drives NmpActivity under Robolectric against GwStandInServer and the tracker servers. It checks
 * the bottom bar's tabs, tab switching, deeplinks, back handling and what the front page shows.
 * start() sets up the activity and idles the main looper, and each test reads the current
 * destination from the NavHostFragment's NavController. The front page test polls the Compose
 * semantics tree, because the servers answer on other threads.
 */
package com.oblera.nmp

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.standin.FrontPageEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app's shell as the launcher starts it: the real Application, Koin and NmpActivity. */
@RunWith(RobolectricTestRunner::class)
class NmpActivityTest {
    @Before
    fun servers() {
        // Runs before each test, so the gateway is up before start() builds an activity.
        GwStandInServer.start()
    }

    companion object {
        /** The tracker's servers, set as the start sets them, before the Application is created. */
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            // JvmStatic is needed so that JUnit can call this companion method as a static
            // BeforeClass.
            startPulseStandIn()
        }
    }

    /**
     * setup() moves the activity through create, start, resume and visible. The idle afterwards
     * runs what those callbacks posted to the main looper.
     */
    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<NmpActivity> =
        Robolectric.buildActivity(NmpActivity::class.java, intent).setup().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val NmpActivity.navController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController

    private val NmpActivity.bottomBar get() = findViewById<BottomNavigationView>(R.id.bottom_navigation)

    private val savedSearchesLink get() = Intent(Intent.ACTION_VIEW, Uri.parse("app://saved-searches"))

    /** Started from the launcher, then a link clicked while the app runs opens saved searches over the front page. */
    private fun onSavedSearches(): NmpActivity {
        val controller = start()
        // newIntent hands the link to the activity that is already running instead of starting a
        // new one.
        controller.newIntent(savedSearchesLink)
        idle()
        return controller.get().also { assertEquals(R.id.savedSearches, it.navController.currentDestination?.id) }
    }

    @Test
    fun startsOnTheFrontPageTabOfFiveAndItsTabLeadsBackToIt() {
        val activity = start().get()
        // Reads the menu in order, so the assertion below also fixes the order of the tabs.
        val tabs = (0 until activity.bottomBar.menu.size()).map { activity.bottomBar.menu.getItem(it).itemId }
        assertEquals(listOf(R.id.frontpage_graph, R.id.foundation_create_ad_graph, R.id.notification_center_graph, R.id.messaging_graph, R.id.mypage_graph), tabs)
        assertEquals(R.id.frontpage_graph, activity.bottomBar.selectedItemId)
        assertEquals(R.id.frontpage, activity.navController.currentDestination?.id)

        // Setting selectedItemId acts as a tab tap. The idle lets the navigation it triggers
        // finish before the destination is read.
        activity.bottomBar.selectedItemId = R.id.notification_center_graph
        idle()
        assertEquals(R.id.notification_center, activity.navController.currentDestination?.id)
        activity.bottomBar.selectedItemId = R.id.frontpage_graph
        idle()
        assertEquals(R.id.frontpage, activity.navController.currentDestination?.id)

        // After a deeplink has pushed saved searches, the front page tab must still lead to
        // frontpage.
        onSavedSearches().run {
            bottomBar.selectedItemId = R.id.frontpage_graph
            idle()
            assertEquals(R.id.frontpage, navController.currentDestination?.id)
        }
    }

    /** The content descriptions of the Compose nodes on screen, where the item cards carry their texts. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.descriptions(): List<String> = when (this) {
        is RootForTest -> {
            // Forces a Compose measure and layout so the semantics tree reflects the latest state
            // before it is read.
            measureAndLayoutForTest()
            // With merging on, child texts fold into their card's node. Nodes without a content
            // description add nothing to the list.
            semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).descriptions() }
        else -> emptyList()
    }

    @Test
    fun startsOnTheFrontPageWithTheGatewaysMarketsAndRecommendations() {
        val activity = start().get()
        // A two-minute deadline. When it runs out, the check below fails and reports the
        // descriptions shown so far.
        val end = System.currentTimeMillis() + 120_000
        // the gateway and the tracker's identity server answer on their own threads, in real time
        while (activity.window.decorView.descriptions().none { it.startsWith("Listing 1,") }) {
            check(System.currentTimeMillis() < end) { "no recommendations: ${activity.window.decorView.descriptions()}" }
            // idleFor advances Robolectric's clock and runs the main-looper work due within that
            // span. The sleep gives the server threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val shown = activity.window.decorView.descriptions()
        assertTrue(shown.any { it.startsWith("Listing 2,") })
        // a market whose icon the app lacks is left out of the grid
        FrontPageEndpoints.frontPage.markets.forEach { market ->
            assertEquals(market.label, WarpIconResources.getIconByName(market.icon) != null, shown.any { it.startsWith(market.label) })
        }
    }

    @Test
    fun appDeeplinkIsRoutedToItsDestination() {
        // A cold start with the link as the launch intent, unlike onSavedSearches, which delivers
        // the link to a running activity.
        val activity = start(savedSearchesLink).get()
        assertEquals(R.id.savedSearches, activity.navController.currentDestination?.id)
    }

    @Test
    fun backReturnsToTheFrontPage() {
        val activity = onSavedSearches()
        // Back from saved searches should pop to the front page. isFinishing being false shows
        // that the activity handled back instead of closing.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.frontpage, activity.navController.currentDestination?.id)
        assertFalse(activity.isFinishing)
    }
}
