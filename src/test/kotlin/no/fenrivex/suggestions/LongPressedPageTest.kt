package no.fenrivex.suggestions

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.pulse.standin.PulseStandInServer
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommendationsEndpoints
import no.fenrivex.suggestions.navigation.BapLongPressedScreens
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The long-press similar-items page as the router opens it: it asks the ad view for the listing and shows the
 * Discover feed's listings of its category; an unknown ad shows its error state.
 */
@RunWith(RobolectricTestRunner::class)
class LongPressedPageTest {
    companion object {
        private val pulseServer = PulseStandInServer()

        /** The app's tracker, which issues the environment id that the Discover call sends, starts in the Application's onCreate. */
        @BeforeClass
        @JvmStatic
        fun startPulseServer() {
            pulseServer.start()
            // Set once before any activity is created and cleared after the last test.
            System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopPulseServer() {
            System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
            pulseServer.shutdown()
        }
    }

    /**
     * Order 0 starts the gateway before the order-1 compose rule launches the activity.
     */
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            GwStandInServer.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    /**
     * Matches a substring of any node's text and gives up after 120 seconds.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Runs on the UI thread, where fragment navigation is done.
     */
    private fun openLongPressedPage(adId: Long) = compose.runOnUiThread {
        compose.activity.getNavigator().set(compose.activity, BapLongPressedScreens.LongPressedPage(adId))
    }

    @Test
    fun theRouterOpensTheLongPressedListingsPageWithTheListingsOfItsCategory() {
        val table = RecommendationsEndpoints.recommendations.listings.first { it.title == "Oak table" }
        openLongPressedPage(table.id)
        awaitText("Oak chair")
        // The coat must be absent: only listings of the table's category are shown.
        assertTrue(compose.onAllNodes(hasText("Wool coat")).fetchSemanticsNodes().isEmpty())
        val nav = (compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        assertEquals(R.id.BapLongPressedPage, nav.currentDestination?.id)
        // The back stack entry must carry the ad id under "itemId".
        assertEquals(table.id, nav.currentBackStackEntry?.arguments?.getLong("itemId"))
        val asked = generateSequence { GwStandInServer.takeRequest() }.map { it.headers["FINN-GW-Service"] to it.url.encodedPath }.toList()
        // The whole list is the assertion message, so a failure shows every request made.
        assertTrue(asked.toString(), "NAM2" to "/adview/${table.id}" in asked)
        assertTrue(asked.toString(), RecommendationsEndpoints.DISCOVER to "/recommendations/discover/${EndpointName.DiscoverV3.value}/ad/${table.id}" in asked)
    }

    @Test
    fun anAdTheAdViewDoesNotKnowShowsTheErrorStateAndItsRetry() {
        openLongPressedPage(123L)
        awaitText("Try again")
        // After a retry the error state is expected again, since the id is still unknown.
        compose.onAllNodes(hasText("Try again")).onFirst().performClick()
        awaitText("Try again")
    }
}
