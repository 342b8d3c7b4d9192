package com.oblera.nmp.mobility

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The vehicle market's segment selector (mobility_adinput_graph), which the New ad tab opens for a vehicle market. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class MobilityMarketSegmentSelectorTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() {
            startPulseStandIn()
            GwStandInServer.start()
        }
    }

    /** New ad, Vehicles, Car lists the car market's segments; an external one (Leasing car) opens its web page. */
    @Test
    fun theCarMarketsSegmentsAndAnExternalOneOpensItsPage() {
        val activity = openCarMarket()
        val screen = activity.window.decorView
        screen.await("car segments") { listOf("Create new ad", "Used car", "Private sale", "Leasing car").all(it::contains) }
        // The destination id confirms that the selector itself is current, not just screen text
        // that another destination could also show.
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        assertEquals(R.id.mobility_market_segment_selector, navHost.navController.currentDestination?.id)

        screen.tap("Leasing car")
        var started: Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so the predicate stores it
        // in started at once. An early poll may see null and return false; a later one keeps the
        // intent and returns true.
        await("the leasing page") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals("https://127.0.0.1/leasing/new", started?.data.toString())
    }

    /** Back from the lookup that a segment opened shows the segments again, where the user can pick another. */
    @Test
    fun backFromTheLookupStaysOnTheSegments() {
        val activity = openCarMarket()
        val screen = activity.window.decorView
        screen.await("car segments") { "Used car" in it }
        screen.tap("Used car")
        screen.await("lookup screen") { "Which car are you selling?" in it }

        activity.onBackPressedDispatcher.onBackPressed()
        screen.await("car segments again") { "Used car" in it }
        // Runs main-looper work posted up to two seconds ahead, so a late navigation away after
        // back would show in the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        assertEquals(R.id.mobility_market_segment_selector, navHost.navController.currentDestination?.id)
    }

    /** Logged in, New ad, Vehicles, Car: the vehicle market's segment selector. */
    private fun openCarMarket(): NmpActivity {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Setting selectedItemId selects the tab as a tap on it would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.foundation_create_ad_graph
        val screen = activity.window.decorView
        screen.await("market groups") { "Vehicles" in it }
        screen.tap("Vehicles")
        screen.await("vehicle markets") { "Car" in it }
        screen.tap("Car")
        return activity
    }
}
