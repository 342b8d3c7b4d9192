/*
 * Tests the Notifications tab of NmpActivity under Robolectric, driving it through a Compose test
 * rule. The `servers` rule runs first: it starts GwStandInServer and seeds saved searches and
 * their new ads before the activity launches, so the tab's first requests see that data. Each test
 * signs in or out through the LocalSignIn taken from Koin, then switches the bottom navigation to
 * the tab. It then polls the semantics tree for text and checks navigation through the
 * NavHostFragment's controller. Three tests first set the onboarding preference; only the
 * first-visit test leaves it unset.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import android.widget.Button
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.core.view.allViews
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.await
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.NotificationCenterEndpoints
import no.fenrivex.standin.SavedSearchEndpoints
import no.ralrizo.search.SearchKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The Notifications tab: the new ads of the stand-in's saved searches, from the app's start (on a tall screen, which shows every row). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class NotificationCenterTest {
    /**
     * Holds the id that SavedSearchEndpoints.add returned for the "Bikes" search, so the four bike
     * ads attach to it; the rule sets it again before each test.
     */
    private var bikes = 0L

    /**
     * Order 0 makes this rule wrap the compose rule, so the server is up and seeded before
     * NmpActivity is launched.
     */
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            GwStandInServer.start()
            // Both endpoint objects are cleared first, so a test sees only the entries added
            // below.
            SavedSearchEndpoints.reset()
            NotificationCenterEndpoints.reset()
            bikes = SavedSearchEndpoints.add("Bikes", "SEARCH_ID_BAP_COMMON", mapOf("q" to listOf("bike")))
            val sofas = SavedSearchEndpoints.add("Sofas", "SEARCH_ID_BAP_COMMON", mapOf("q" to listOf("sofa")))
            // The sofas search gets exactly one ad, which the list view later counts as "1 new
            // ad".
            NotificationCenterEndpoints.add(sofas, 900001L, "Oak dining table", 300, "Tampere")
            // Adds four ads with ids 950001 to 950004, in order; the first test expects "Folding
            // bike" shown and "Road bike" hidden, the one left over from three per search.
            listOf("Road bike", "Kids' bike", "Mountain bike", "Folding bike").forEachIndexed { i, title ->
                NotificationCenterEndpoints.add(bikes, 950001L + i, title, 100 + i)
            }
        }
    }

    /**
     * Order 1 means the activity starts only after the seeding above.
     */
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    /**
     * A getter, so LocalSignIn is looked up in Koin on each use rather than when the test is
     * built.
     */
    private val signIn get() = GlobalContext.get().get<LocalSignIn>()

    /**
     * Read afresh each time, so waits observe the current destination.
     */
    private val navController
        get() = (compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController

    private fun openNotificationsTab() {
        compose.runOnUiThread {
            // Setting selectedItemId switches tabs as a user tap would; view changes must run on
            // the UI thread.
            compose.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.notification_center_graph
        }
        compose.waitForIdle()
    }

    /**
     * Uses a substring match so that parts such as "4 new ads" match. fetchSemanticsNodes does not
     * assert, so this returns false rather than failing when nothing matches.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 120_000 ms, that is two minutes.
     */
    private fun awaitText(text: String) = compose.waitUntil(120_000) { shown(text) }

    @Test
    fun loggedInTheTabListsTheSavedSearchesNewAdsAndAnAdOpensItsPage() {
        signIn.login()
        // commit writes the onboarding flag synchronously, so the tab opens on the ads rather than
        // the first-visit sheet.
        compose.activity.getSharedPreferences(NotificationsCenterViewModel.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean(NotificationsCenterViewModel.KEY_LIST_ONBOARDING_SEEN, true).commit()
        openNotificationsTab()

        // each saved search heads its newest ads, at most three, the rest behind "view all"
        awaitText("Folding bike")
        awaitText("Oak dining table")
        assertTrue(shown("Bikes") && shown("Sofas") && shown("Kids' bike") && shown("View all"))
        assertTrue(!shown("Road bike"))

        compose.onAllNodes(hasText("Oak dining table")).onFirst().performClick()

        compose.waitUntil(120_000) { navController.currentDestination?.id == R.id.objectPage }
        // The object page must receive the clicked ad's id, 900001, as its "adId" argument.
        assertEquals(900001L, navController.currentBackStackEntry?.arguments?.getLong("adId"))
        // Opening the ad marks it read on the endpoint; the test waits until the server records
        // that.
        compose.waitUntil(120_000) { NotificationCenterEndpoints.newAds.first { it.adId == 900001L }.read }
    }

    @Test
    fun aSearchSavedFromTheJobResultsListsItsNewAdsWhoseViewAllOpensTheDetail() {
        signIn.login()
        // no seeded ads: the job search saved from its results finds the stand-in's four job ads
        SavedSearchEndpoints.reset()
        NotificationCenterEndpoints.reset()
        compose.activity.getSharedPreferences(NotificationsCenterViewModel.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean(NotificationsCenterViewModel.KEY_LIST_ONBOARDING_SEEN, true).commit()
        // Opens the fulltime job results with no query parameters.
        compose.runOnUiThread { compose.activity.navigator.set(compose.activity, GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_JOB_FULLTIME)) }
        awaitText("Save search")
        // hasClickAction picks the clickable "Save search" node rather than any plain text that
        // carries those words.
        compose.onAllNodes(hasText("Save search") and hasClickAction()).onFirst().performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet is a classic view dialog, so its Save button is found among the decor view's
        // Buttons; single fails unless exactly one matches.
        sheet.window!!.decorView.allViews.filterIsInstance<Button>().single { it.text.toString() == "Save" }.performClick()
        // the sheet slides away as the main looper's clock runs on
        await("the saved search") { !sheet.isShowing }
        openNotificationsTab()

        awaitText("View all")
        // The row shows only some of the search's ads: "Teacher at a primary school" appears,
        // "Android developer in a small team" does not.
        assertTrue(shown("Teacher at a primary school") && !shown("Android developer in a small team"))
        compose.onAllNodes(hasText("View all")).onFirst().performClick()

        compose.waitUntil(120_000) { navController.currentDestination?.id == R.id.notificationDetailFragment }
        awaitText("Android developer in a small team")
        // The detail lists every ad, including those left off the row, under the search's name.
        assertTrue(shown("Job fulltime") && shown("Teacher at a primary school"))

        // the detail's menu goes to the search's results
        compose.onAllNodes(hasContentDescription("Favorite ad")).onFirst().performClick()
        compose.onAllNodes(hasText("Go to search")).onFirst().performClick()
        // Leaving the detail destination is taken as proof that "Go to search" navigated.
        compose.waitUntil(120_000) { navController.currentDestination?.id != R.id.notificationDetailFragment }
    }

    @Test
    fun theFirstVisitOffersTheListWhichShowsOneRowPerSavedSearch() {
        signIn.login()
        openNotificationsTab()

        // With the onboarding flag unset, the first visit shows a sheet whose title comes from
        // this module's resources.
        awaitText(compose.activity.getString(no.fenrivex.notificationcenter.R.string.notification_center_bottom_sheet_title))
        compose.onAllNodes(hasText("Show as list")).onFirst().performClick()

        // The list view shows one count per search, 4 for Bikes and 1 for Sofas, and no ad titles.
        awaitText("4 new ads")
        awaitText("1 new ad")
        compose.waitUntil(120_000) { !shown("Folding bike") }
        assertTrue(shown("Bikes") && shown("Sofas"))
    }

    @Test
    fun loggedOutTheTabAsksToLogIn() {
        signIn.logout()
        openNotificationsTab()

        // A signed-out user sees the login title from the warp module in place of the list.
        awaitText(compose.activity.getString(com.oblera.nmp.warp.R.string.login_title))
    }
}
