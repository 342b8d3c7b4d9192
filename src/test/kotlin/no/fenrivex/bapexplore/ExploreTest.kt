package no.fenrivex.bapexplore

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.type
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.globalsearch.GlobalSearchFragment
import no.fenrivex.bapexplore.navigation.ExploreBapScreens
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommendationsEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The recommerce explore hub as the router opens it, over the stand-in's Discover feed. */
@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    companion object {
        /** The Discover feed asks with the tracker's environment id, which the pulse stand-in hands out; it is set before the app starts. */
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    private val failing = RecommendationsEndpoints.recommendations.failingServices

    @Before
    fun gateway() {
        GwStandInServer.start()
    }

    @After
    fun servicesUp() = failing.clear()

    /** Opens the hub by the router; the page's loading animation never lets Compose's test idling settle, so the screen is read as it is drawn. */
    private fun openExplore(): NmpActivity {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, ExploreBapScreens.ExploreBap)
        return activity
    }

    private val NmpActivity.nav get() = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment

    @Test
    fun theHubListsTheRecommendationsAndATapOpensTheListing() {
        // without suggestions the recommendations stand first under the categories
        failing += RecommendationsEndpoints.SUGGESTIONS
        val activity = openExplore()
        val screen = activity.window.decorView
        val first = RecommendationsEndpoints.recommendations.listings.first()
        screen.await("the recommendations") { activity.getString(no.fenrivex.dna.R.string.suggestions_popular_ads) in it && first.title in it }
        screen.tap(first.title)
        await("the listing's page") { activity.nav.childFragmentManager.primaryNavigationFragment is ObjectPageContainerFragment }
        assertEquals(R.id.objectPage, activity.nav.navController.currentDestination?.id)
        assertEquals(first.id, activity.nav.childFragmentManager.primaryNavigationFragment!!.requireArguments().getLong("adId"))
    }

    /** The hub's search bar opens the global search (the root graph's toGlobalSearch) in the marketplace, which suggests for a term. */
    @Test
    fun theSearchBarOpensTheGlobalSearch() {
        val activity = openExplore()
        val screen = activity.window.decorView
        val searchBar = activity.getString(no.fenrivex.dna.R.string.branded_search_in_recommerce_market)
        screen.await("the search bar") { searchBar in it }
        screen.tap(searchBar)
        await("the global search") { activity.nav.childFragmentManager.primaryNavigationFragment is GlobalSearchFragment }
        assertEquals(searchBar, activity.nav.childFragmentManager.primaryNavigationFragment!!.requireArguments().getString("searchHint"))
        screen.type(searchBar, "listing 1")
        screen.await("the suggestions for a term") { it.any { text -> "Listing 1" in text } }
    }

    @Test
    fun aFailedFeedShowsTheErrorAndRetryLoadsTheHub() {
        failing += RecommendationsEndpoints.DISCOVER
        val activity = openExplore()
        val screen = activity.window.decorView
        val retry = activity.getString(no.fenrivex.dna.R.string.try_again)
        screen.await("the error") { retry in it }
        failing.clear()
        screen.tap(retry)
        // the suggestions' rows come back with the feed
        screen.await("the hub") { "Furniture" in it && RecommendationsEndpoints.recommendations.listings.first().title in it }
    }
}
