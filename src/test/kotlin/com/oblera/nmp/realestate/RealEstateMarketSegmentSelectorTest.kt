package com.oblera.nmp.realestate

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.awaitView
import com.oblera.nmp.realestate.adinput.MarketSegmentSelectorFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RealEstateEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The real-estate ad-type selector (real_estate_adinput_graph), which the New ad tab opens for a real-estate market, and the ad input it starts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class RealEstateMarketSegmentSelectorTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() {
            startPulseStandIn()
            GwStandInServer.start()
        }
    }

    /** Signed in, New ad tab > Property > Homes and letting: the real-estate ad-type selector. */
    private fun openHomesAndLetting(): NmpActivity {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.foundation_create_ad_graph
        val screen = activity.window.decorView
        screen.await("market groups") { "Property" in it }
        screen.tap("Property")
        screen.await("property markets") { "Homes and letting" in it }
        screen.tap("Homes and letting")
        return activity
    }

    /** New ad, Property, Homes and letting lists its ad types; one sold on the web (Homes for sale) opens its page. */
    @Test
    fun theMarketsAdTypesAndAWebOneOpensItsPage() {
        val activity = openHomesAndLetting()

        listOf("Create new ad", "Homes and letting", "Letting", "Rent out a home", "Opens in browser").forEach { activity.awaitView(it) }
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is MarketSegmentSelectorFragment)

        (activity.awaitView("Homes for sale").parent as View).performClick()
        var started: Intent? = null
        await("the realtor page") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals("https://127.0.0.1/realestate/new", started?.data.toString())
    }

    /**
     * Letting opens the real-estate editor (the foundation's editor) for a new ad: its form, whose Save adds the ad with its
     * values and the ones its ad type starts with (the stand-in's Letting: two rooms).
     */
    @Test
    fun lettingOpensANewAdsEditorWhoseSaveAddsTheAd() {
        val activity = openHomesAndLetting()
        val screen = activity.window.decorView
        (activity.awaitView("Letting").parent as View).performClick()

        screen.await("the editor") { listOf("About the home", "Two rooms", "Furnished", "Save").all(it::contains) }
        screen.tap("Furnished")
        screen.tap("Save")
        await("the new ad saved") { RealEstateEndpoints.editorValues.values.any { it["furnished"] == "yes" && it["rooms"] == "2" } }
    }

    /**
     * The editor's Continue opens the new ad's packages; the free one's upsale step publishes the ad, whose confirmation
     * leads to My ads, which lists the new home; its management page's "Buy more" opens the paid packages, whose pick is
     * ordered and waits on the payment methods step.
     */
    @Test
    fun continueOpensThePackagesAndTheFreeOnePublishesTheAdThatMyAdsLists() {
        val activity = openHomesAndLetting()
        val screen = activity.window.decorView
        (activity.awaitView("Letting").parent as View).performClick()
        screen.await("the editor") { "Save" in it }
        screen.tap("Save")
        screen.await("the saved ad") { "Continue" in it }
        screen.tap("Continue")

        activity.awaitView("Publish your ad")
        activity.awaitView("Plus (1490 kr)")
        activity.awaitView("Standard (0 kr)").performClick()
        activity.awaitView("Continue").performClick()
        activity.awaitView("Your package: Standard")
        activity.awaitView("Publish ad").performClick()
        activity.awaitView("Your ad is published.")
        activity.awaitView("Go to my ads").performClick()

        screen.await("my ads") { "New home" in it }
        screen.tap("New home")
        activity.awaitView("New home")
        screen.await("the management page") { "Buy more" in it }
        screen.tap("Buy more")
        activity.awaitView("Plus (1490 kr)").performClick()
        activity.awaitView("Continue to payment").performClick()
        activity.awaitView("Go to payment").performClick()
        activity.awaitView("Payment app")
    }
}
