package no.fenrivex.fashion

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.standin.FashionEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommendationsEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The fashion hub as the router opens it: its main page shows the stand-in's categories and the feed of
 * fashion listings, and a category opens its own page with that category's listings.
 */
@RunWith(RobolectricTestRunner::class)
class FashionHubTest {
    /**
     * Order 0 wraps the compose rule, so before runs first and after runs last.
     */
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            GwStandInServer.start()
        }

        override fun after() {
            RecommendationsEndpoints.recommendations.failingServices.remove(FashionEndpoints.COLLECTIONS)
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    private fun awaitText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Unlike awaitText, this checks once without waiting.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * The navigator is called on the UI thread.
     */
    private fun openFashionHub() = compose.runOnUiThread {
        compose.activity.getNavigator().set(compose.activity, GlobalScreens.BapFashionPage("fashion"))
    }

    @Test
    fun theRouterOpensTheHubOnItsCategoriesAndACategoryLeadsToItsListings() {
        openFashionHub()
        awaitText("Outerwear")
        awaitText("Wool coat")
        val nav = (compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        assertEquals(R.id.FashionPage, nav.currentDestination?.id)
        assertEquals("fashion", nav.currentBackStackEntry?.arguments?.getString("collectionId"))

        // Several nodes may carry the category's text, so only clickable ones are matched and the
        // first of them is tapped.
        compose.onAllNodes(hasText("Outerwear") and hasClickAction()).onFirst().performClick()
        awaitText("Jackets")
        awaitText("Denim jacket")
        // On the category page a listing from the hub stays visible while one from outside the
        // category is absent.
        assertTrue(shows("Wool coat"))
        assertTrue(!shows("Summer dress"))
    }

    @Test
    fun aFailedCollectionsCallShowsTheErrorStateAndItsRetry() {
        RecommendationsEndpoints.recommendations.failingServices += FashionEndpoints.COLLECTIONS
        openFashionHub()
        awaitText("Try again")
        // The failure is lifted before the retry, so the retried request succeeds and the
        // categories load.
        RecommendationsEndpoints.recommendations.failingServices.remove(FashionEndpoints.COLLECTIONS)
        compose.onAllNodes(hasText("Try again")).onFirst().performClick()
        awaitText("Outerwear")
    }
}
