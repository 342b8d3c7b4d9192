package no.fenrivex.stories

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.screen
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.NotificationCenterEndpoints
import no.fenrivex.standin.SavedSearchEndpoints
import no.fenrivex.standin.StoriesEndpoints
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A saved search's story as the front page's strip opens it in the started app, its timer driven by the test's clock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [WorkManagerFirstApplication::class])
class StoryPageTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            GwStandInServer.start()
            StoriesEndpoints.reset()
            SavedSearchEndpoints.reset()
            NotificationCenterEndpoints.reset()
            // the strip shows its items in this flavor only
            System.setProperty("nmp.flavor", "finn")
            // two saved searches' stories: Bikes, the newer, first, with two new ads; then Skis with one
            val skis = SavedSearchEndpoints.add("Skis", SearchKey.SEARCH_ID_BAP_COMMON.name, mapOf("q" to listOf("ski")))
            StoriesEndpoints.add(skis, "Skis", null)
            NotificationCenterEndpoints.add(skis, 950003L, "Ski boots", 300)
            Thread.sleep(5)
            val bikes = SavedSearchEndpoints.add("Bikes", SearchKey.SEARCH_ID_BAP_COMMON.name, mapOf("q" to listOf("bike")))
            StoriesEndpoints.add(bikes, "Bikes", null)
            NotificationCenterEndpoints.add(bikes, 950001L, "Road bike", 100)
            NotificationCenterEndpoints.add(bikes, 950002L, "Folding bike", 150)
            GlobalContext.get().get<LocalSignIn>().login()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    @After
    fun tearDown() {
        System.clearProperty("nmp.flavor")
        StoriesEndpoints.reset()
        SavedSearchEndpoints.reset()
        NotificationCenterEndpoints.reset()
    }

    private val navController
        get() = (compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Steps the clock a tenth of a second at a time (the story's timer with it) until [condition] holds. */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what:\n" + compose.screen() }
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun `a saved search's story opens from the strip, steps through its new ads, then the next search's, and closes after the last`() {
        compose.waitUntil(120_000) { compose.onAllNodes(hasText("Bikes") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.autoAdvance = false
        compose.onAllNodes(hasText("Bikes") and hasClickAction()).onFirst().performClick()

        // the newest ad first, under the search's name, with the button to the ad
        await("the first ad") { shown("Folding bike") }
        check(shown("Bikes") && shown("See the complete ad") && !shown("Road bike"))

        // each ad shows for five seconds, then the next
        compose.mainClock.advanceTimeBy(4_000)
        check(shown("Folding bike"))
        await("the second ad") { shown("Road bike") }
        check(!shown("Folding bike"))

        // after its last ad the next search's story shows its own ad, from its first item
        await("the next story") { shown("Ski boots") }
        check(shown("Skis") && !shown("Road bike"))

        // after the last ad of the last story the story closes
        await("the front page") { navController.currentDestination?.id == R.id.frontpage }
    }
}
