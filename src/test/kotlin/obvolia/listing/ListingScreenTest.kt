package obvolia.listing

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.ListingEndpoints
import obvolia.listing.presentation.ListingFragment
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The listing ("Guide") screen over the app's Koin modules and the stand-in gateway's ads. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ListingScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<FragmentActivity>()

    @Before
    fun setUp() {
        GwStandInServer.start()
        startKoin { androidContext(ApplicationProvider.getApplicationContext()); modules(appModules) }
    }

    @After
    fun tearDown() {
        // Fragments are removed on the UI thread while Koin is still running, before stopKoin.
        compose.runOnUiThread {
            val fragments = compose.activity.supportFragmentManager
            fragments.fragments.forEach { fragments.beginTransaction().remove(it).commitNow() }
        }
        stopKoin()
        // failing is shared state, so it is reset whatever the test did.
        ListingEndpoints.failing = false
        GwStandInServer.shutdown()
    }

    private fun showListing() {
        // the clock moves only in await, so the loading spinner's endless animation leaves Compose idle
        compose.mainClock.autoAdvance = false
        // commitNow attaches the fragment at once, so it exists when the test moves on.
        compose.runOnUiThread {
            compose.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ListingFragment()).commitNow()
        }
    }

    /**
     * Polls the semantics tree for up to two minutes, advancing the paused clock 100 ms each round
     * and sleeping 20 ms of real time so responses can arrive; on timeout the whole tree goes into
     * the message.
     */
    private fun await(text: String) {
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $text:\n" + compose.onRoot().printToString() }
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    @Test
    fun `the guide shows the listing's items`() {
        showListing()
        // The first item appearing shows that the load has finished.
        await("Guide ad 1")
        compose.onNodeWithText("Guide").assertExists()
        compose.onNodeWithText("Guide ad 2").assertExists()
    }

    @Test
    fun `a failed load offers a retry that shows the items`() {
        // Set before the fragment exists, so its first load fails.
        ListingEndpoints.failing = true
        showListing()
        await("Try again")
        // Cleared before the click, so the retried load succeeds.
        ListingEndpoints.failing = false
        compose.onNodeWithText("Try again").performClick()
        await("Guide ad 1")
    }
}
