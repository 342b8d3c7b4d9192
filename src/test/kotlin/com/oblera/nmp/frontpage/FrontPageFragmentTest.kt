package com.oblera.nmp.frontpage

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.oblera.nmp.frontpage.ui.FrontPageFragment
import com.oblera.pulse.standin.PulseStandInServer
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.authdata.LoginState
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SavedSearchEndpoints
import no.fenrivex.standin.StoriesEndpoints
import no.fenrivex.stories.navigation.StoryScreens
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The front page's taps: FrontPageFragment over the app's Koin modules and the stand-in gateway, its
 * market taps and login button (NmpActivityTest shows the page as the start opens it). A tall screen keeps the
 * recommendations in view below a signed-in user's transaction cards.
 */
@Config(application = Application::class, qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class FrontPageFragmentTest {
    /**
     * The rule owns the activity that the fragment is added to, and its mainClock is the clock
     * that await advances.
     */
    @get:Rule
    val compose = createAndroidComposeRule<FragmentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * setUp publishes its base URL through the system property named by
     * AppEnvironment.PULSE_SERVER_PROPERTY, and tearDown clears that property before shutting the
     * server down.
     */
    private val pulseServer = PulseStandInServer()
    /**
     * Holds the destinations passed to the navigator's set, in call order. Tests wait until the
     * list is non-empty and then use single(), which fails if a tap opened more than one
     * destination.
     */
    private val opened = mutableListOf<NavigationDestination>()

    /** Records what the front page asks the app's navigator to open. */
    private val navigator = object : Navigator {
        // Only set records anything. Every other navigation call is ignored, and withUri reports
        // false.
        override fun set(context: Context, screen: NavigationDestination) { opened += screen }
        override fun replaceTop(context: Context, screen: NavigationDestination) = Unit
        override fun goBack(context: Context) = Unit
        override fun goBackWithResult(context: Context, result: String) = Unit
        override fun withUri(context: Context, uri: Uri, openExternally: Boolean) = false
        override fun setHistory(context: Context, tab: TabKey, history: List<NavigationDestination>) = Unit
        override fun addHistory(context: Context, intent: Intent, deeplink: NotificationDeeplink) = Unit
    }

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        // The extra module is listed after appModules, so its Navigator definition is the one
        // resolved. The splash-screen holder is set to false before any fragment is created.
        startKoin {
            androidContext(app)
            modules(appModules + module { single<Navigator> { navigator } })
        }.koin.get<SplashScreenShownStateHolder>().updateIsShown(false)
    }

    @After
    fun tearDown() {
        // the page goes before its activity, so no image load starts on a destroyed activity
        compose.runOnUiThread {
            val fragments = compose.activity.supportFragmentManager
            // commitNow removes each fragment synchronously on the UI thread, so the removal is
            // complete before stopKoin runs.
            fragments.fragments.forEach { fragments.beginTransaction().remove(it).commitNow() }
        }
        stopKoin()
        // Only the strip test sets this property, and clearing it keeps the value from leaking
        // into later tests in the same JVM.
        System.clearProperty("nmp.flavor")
        // The endpoint stores keep whatever the tests add to them. reset empties them so that one
        // test's saved searches and stories don't show up in the next.
        StoriesEndpoints.reset()
        SavedSearchEndpoints.reset()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    private fun showFrontPage() {
        // the clock moves only in await, so the loading spinner's endless animation leaves Compose idle
        compose.mainClock.autoAdvance = false
        // commitNow attaches the fragment before await starts polling, so the first check already
        // sees the page's initial composition.
        compose.runOnUiThread {
            compose.activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, FrontPageFragment()).commitNow()
        }
        // The wait ends once some node's content description contains "Listing 1", which means the
        // recommendations have rendered.
        await("the recommendations") { described("Listing 1") }
    }

    /** Item cards and market buttons read as one node each, their texts in its content description. */
    private fun described(text: String) =
        compose.onAllNodesWithContentDescription(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls the condition for up to 120 seconds of wall time. On each miss it advances the paused
     * Compose clock by 100 ms and sleeps 20 ms so that network threads can respond. On timeout,
     * the check message includes the printed semantics tree.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what:\n" + compose.onRoot().printToString() }
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    @Test
    fun `tapping a market opens its search with the gateway's search key and filters`() {
        showFrontPage()
        // [0] takes the first match because the substring lookup can hit more than one node whose
        // description contains the market label.
        compose.onAllNodesWithContentDescription("Huonekalut ja sisustus", substring = true)[0].performClick()
        await("the search") { opened.isNotEmpty() }

        val search = opened.single() as GlobalScreens.SearchList
        assertEquals(SearchKey.SEARCH_ID_BAP_COMMON, search.searchKey)
        assertEquals(listOf("0.78"), search.params["category"])
    }

    @Test
    fun `the login button signs the user in through the sign-in stand-in and then goes away`() {
        showFrontPage()
        // The label is read from resources, so it matches the button's text in the test's locale.
        val logIn = app.getString(no.fenrivex.dna.R.string.log_in)
        compose.onNodeWithText(logIn).performClick()

        // The button disappearing is the signal that sign-in has finished. LoginState is then read
        // from the same global Koin container.
        await("the button to go") { compose.onAllNodesWithText(logIn).fetchSemanticsNodes().isEmpty() }
        assertTrue(org.koin.core.context.GlobalContext.get().get<LoginState>().isLoggedIn())
    }

    @Test
    fun `signed in, the card of the user's vehicle sale shows its active step and a tap opens the transaction process`() {
        // The user signs in before the fragment is added, so the page loads signed in from its
        // first request.
        org.koin.core.context.GlobalContext.get().get<LocalSignIn>().login()
        showFrontPage()

        await("the sale's card") { compose.onAllNodesWithText("Waiting for the buyer's payment").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Car sale").assertExists()
        compose.onNodeWithText("Waiting for the buyer's payment").performClick()
        await("the transaction process") { opened.isNotEmpty() }

        assertEquals(GlobalScreens.MobilityTransactionProcess("/mobility/salesprocess/1200001"), opened.single())
    }

    @Test
    fun `signed in, the strip shows a saved search with news and a tap opens its story`() {
        // the strip shows its items in this flavor only
        System.setProperty("nmp.flavor", "finn")
        // add returns the new saved search's id. That id links the story added on the next line,
        // and the test checks it again on the opened story.
        val id = SavedSearchEndpoints.add("Bikes", SearchKey.SEARCH_ID_BAP_COMMON.name, mapOf("q" to listOf("bike")))
        StoriesEndpoints.add(id, "Bikes", null)
        org.koin.core.context.GlobalContext.get().get<LocalSignIn>().login()
        showFrontPage()

        await("the strip") { compose.onAllNodesWithText("Bikes").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Bikes").performClick()
        await("the story") { opened.isNotEmpty() }

        val story = opened.single() as StoryScreens.Story
        // The opened story must hold exactly this one saved search and start at index 0.
        assertEquals(listOf(id), story.searches.map { it.savedSearch.id })
        assertEquals(0, story.index)
    }
}
