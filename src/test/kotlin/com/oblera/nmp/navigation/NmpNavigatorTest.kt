/*
 * Checks the app's router at two levels. navigationEventFor turns a NavigationDestination into
 * either a Direction event or a Deeplink event. NmpNavigator drives a NavHostController built on
 * the root graph. For the navigator test, the controller gets BackStackNavigator as its fragment
 * navigator, so destinations can be entered without fragments. The root graph's start is set to
 * the front page graph before the graph is assigned.
 */
package com.oblera.nmp.navigation

import android.content.Context
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator as JetpackNavigatorType
import androidx.navigation.NavBackStackEntry
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NavigationEvent
import com.oblera.nmp.NmpNavigator
import com.oblera.nmp.R
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.job.search.featureflags.JobFeatureFlags
import com.oblera.nmp.navigationEventFor
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.ralrizo.search.SearchKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The app-wide router (NmpNavigationModuleKt.kt) and NmpNavigator on the root graph. */
@RunWith(RobolectricTestRunner::class)
class NmpNavigatorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Uses default JobFeatureFlags; useMasterDetails is false unless the favorites test asks for
     * the tablet path.
     */
    private fun event(screen: NavigationDestination, useMasterDetails: Boolean = false) =
        navigationEventFor(context, screen, JobFeatureFlags(), useMasterDetails)

    @Test
    fun aSearchListOpensTheSearchOfItsKeysIndexWithItsParams() {
        val params = mapOf("q" to listOf("boat"))
        // The boat search key maps to the mobility search action, and the params are wrapped as a
        // Parcelable SearchParams under "params".
        val directions = (event(GlobalScreens.SearchList(params, SearchKey.SEARCH_ID_BOAT_USED)) as NavigationEvent.Direction).directions
        assertEquals(R.id.toMobilitySearch, directions.actionId)
        assertEquals(SearchParams(params), directions.arguments.getParcelable<SearchParams>("params"))
        // No saved search is passed, and the arguments carry -1L for savedSearchId.
        assertEquals(-1L, directions.arguments.getLong("savedSearchId"))
    }

    @Test
    fun aScreenWhoseFragmentStaysOutOpensItsDeeplink() {
        // JobApply(5) yields a deeplink event with the id as a query value, not a Direction event.
        assertEquals("app://job/native_apply_form?id=5", (event(GlobalScreens.JobApply(5)) as NavigationEvent.Deeplink).uri.toString())
    }

    @Test
    fun aScreenWithAMasterOpensBesideItsListOnlyWithMasterDetails() {
        val screen = GlobalScreensWithMaster.Favorites(7L)
        assertEquals(
            ObjectPageContainerFragment.createDeeplinkForTablet(adId = 7L, masterDetailType = MasterDetailType.FAVORITES),
            (event(screen, useMasterDetails = true) as NavigationEvent.Deeplink).uri,
        )
        // Without master details, the favorites screen yields the same event as a plain ObjectPage
        // for the same ad id.
        assertEquals(event(GlobalScreens.ObjectPage(7L)), event(screen, useMasterDetails = false))
    }

    @Test
    fun adManagementOfAVerticalWithoutItThrows() {
        assertThrows(IllegalArgumentException::class.java) {
            // Building the event for JOBS throws IllegalArgumentException rather than returning an
            // event.
            event(GlobalScreens.AdManagement(adId = 1L, vertical = Vertical.JOBS))
        }
    }

    @Test
    fun theNavigatorOpensScreensByDirectionsAndByDeeplinkOnTheRootGraph() {
        // the app's Koin (started by NmpApplication) binds the navigator with its switches
        assertTrue(GlobalContext.get().get<Navigator>() is NmpNavigator)

        val navController = NavHostController(context)
        navController.navigatorProvider.addNavigator(BackStackNavigator())
        // The start is set on the inflated graph before it is assigned, because assigning a graph
        // navigates to its start destination at once.
        navController.graph = navController.navInflater.inflate(R.navigation.root_graph_file).apply {
            setStartDestination(R.id.frontpage_graph)
        }
        // The controller is passed as a lambda, so the navigator fetches it on each call rather
        // than holding it.
        val navigator = NmpNavigator({ navController }, JobFeatureFlags(), MasterDetailsManager(context))

        navigator.set(context, GlobalScreens.MyPage)
        assertEquals(R.id.my_page, navController.currentDestination!!.id)

        // Through the root graph, the deeplink for JobApply lands on job_apply, with the id parsed
        // to the Long 5.
        navigator.set(context, GlobalScreens.JobApply(5))
        assertEquals(R.id.job_apply, navController.currentDestination!!.id)
        assertEquals(5L, navController.currentBackStackEntry!!.arguments!!.getLong("id"))

        // goBack pops the job_apply entry, which leaves my_page current again.
        navigator.goBack(context)
        assertEquals(R.id.my_page, navController.currentDestination!!.id)
    }
}
