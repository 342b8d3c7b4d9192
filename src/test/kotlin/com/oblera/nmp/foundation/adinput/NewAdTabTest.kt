/*
 * Opens NmpActivity under Robolectric, selects the create-ad item of the bottom navigation, and
 * checks both the Compose texts and the NavHostFragment's current destination id as groups and
 * markets are tapped. openNewAdTab must run before destination is read, because it assigns the
 * lateinit activity. GwStandInServer is started before each test; every test except the logged-out
 * one logs in through LocalSignIn before the activity is built.
 */
package com.oblera.nmp.foundation.adinput

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The New ad tab as the app shows it: NmpActivity's tab opens NewAdFragment over the stand-in
 * gateway's drafts and market groups; a group opens its markets (or, made on the web, its page), a market its
 * segments.
 */
@RunWith(RobolectricTestRunner::class)
class NewAdTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned by openNewAdTab; reading destination before that throws because the property is
     * still uninitialised.
     */
    private lateinit var activity: NmpActivity

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    private fun openNewAdTab() {
        activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Setting selectedItemId acts like a tap on the tab; the main looper is then drained so
        // the navigation it posts has run.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.foundation_create_ad_graph
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Read afresh on each access from the NavHostFragment in nav_host_container; null while the
     * controller has no destination.
     */
    private val destination
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .navController.currentDestination?.id

    private fun awaitText(text: String) = compose.awaitText(text)

    @Test
    fun loggedOutTheTabAsksToLogIn() {
        openNewAdTab()
        assertEquals(R.id.foundation_new_ad, destination)
        awaitText("Log in to continue")
    }

    @Test
    fun showsTheDraftsAndMarketGroupsAndAMarketOpensItsSegments() {
        GlobalContext.get().get<LocalSignIn>().login()
        openNewAdTab()
        awaitText("Marketplace")
        awaitText("Dining table")
        // Winter jacket is one of the user's ads on My ads, so its absence here shows that the tab
        // lists only drafts.
        assertTrue("only drafts are listed", compose.onAllNodesWithText("Winter jacket").fetchSemanticsNodes().isEmpty())

        compose.onNodeWithText("Marketplace").performClick()
        awaitText("Sell or give away")
        // Each tap moves one step through the graph: the group opens market_selector, and the
        // market opens market_segment_selector.
        assertEquals(R.id.market_selector, destination)

        compose.onNodeWithText("Sell or give away").performClick()
        awaitText("Give away")
        assertEquals(R.id.market_segment_selector, destination)
    }

    /** A group made on the web (Jobs) opens its page instead of its markets. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    fun anExternalMarketGroupOpensItsWebPage() {
        GlobalContext.get().get<LocalSignIn>().login()
        openNewAdTab()
        awaitText("Jobs")
        compose.onNodeWithText("Jobs").performClick()

        // Captured inside the lambda because nextStartedActivity removes the intent it returns, so
        // reading it a second time would give null.
        var started: Intent? = null
        await("the jobs page") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals("https://jobs.example/new", started?.data.toString())
        // The page opens outside the app, and the navigation stays on the New ad destination.
        assertEquals(R.id.foundation_new_ad, destination)
    }
}
