package no.fenrivex.suggestions

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommendationsEndpoints
import no.fenrivex.suggestions.navigation.BapLongPressedScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The long-press similar-items page as the router opens it: it asks the ad view for the listing; an unknown ad shows its error state. */
@RunWith(RobolectricTestRunner::class)
class LongPressedPageTest {
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            GwStandInServer.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun openLongPressedPage(adId: Long) = compose.runOnUiThread {
        compose.activity.getNavigator().set(compose.activity, BapLongPressedScreens.LongPressedPage(adId))
    }

    @Test
    fun theRouterOpensTheLongPressedListingsPageWhichAsksTheAdViewForIt() {
        val table = RecommendationsEndpoints.recommendations.listings.first { it.title == "Oak table" }
        openLongPressedPage(table.id)
        compose.waitForIdle()
        val nav = (compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        assertEquals(R.id.BapLongPressedPage, nav.currentDestination?.id)
        assertEquals(table.id, nav.currentBackStackEntry?.arguments?.getLong("itemId"))
        val asked = generateSequence { GwStandInServer.takeRequest() }.map { it.headers["FINN-GW-Service"] to it.url.encodedPath }.toList()
        assertTrue(asked.toString(), "NAM2" to "/adview/${table.id}" in asked)
    }

    @Test
    fun anAdTheAdViewDoesNotKnowShowsTheErrorStateAndItsRetry() {
        openLongPressedPage(123L)
        awaitText("Try again")
        compose.onAllNodes(hasText("Try again")).onFirst().performClick()
        awaitText("Try again")
    }
}
