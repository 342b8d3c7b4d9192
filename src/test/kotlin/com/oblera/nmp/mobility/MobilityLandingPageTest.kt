package com.oblera.nmp.mobility

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.allViews
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoStateView
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageView
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.await
import com.oblera.nmp.start.enter
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.tapView
import com.oblera.nmp.start.texts
import com.oblera.nmp.start.type
import java.time.Duration
import no.fenrivex.searchdata.searchClientName
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityEndpoints
import no.fenrivex.standin.SavedSearchEndpoints
import no.fenrivex.standin.SearchEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The vehicle landing page as the app opens it (app://mobility/landing) over the stand-in landing-page services, and the vehicle search it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [WorkManagerFirstApplication::class])
class MobilityLandingPageTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        MobilityEndpoints.reset()
        SearchEndpoints.search.lastSearches.clear()
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /**
     * One visit: the page failing first and its retry, then its blocks, clearing the last searches, and the
     * guide banner with an unknown registration number (the lookup's message) and a known one with its mileage (the guide opens at it).
     */
    @Test
    fun theLinkShowsTheBlocksThatClearAndTheGuideAnswer() {
        SearchEndpoints.recordSearch(searchClientName, "SEARCH_ID_CAR_USED", "CAR", mapOf("q" to listOf("volvo")))
        MobilityEndpoints.landingPageFailing = true
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/landing")))
        val activity = controller.get()
        val screen = activity.window.decorView
        screen.await("failed page") { "Try again" in it }
        MobilityEndpoints.landingPageFailing = false
        screen.tap("Try again")
        screen.await("landing page") {
            listOf("Car market", "Used cars", "Volvo V70 2.4", "Tesla Model 3", "Under 100 000", "volvo", "Sell your vehicle", "Sale guide").all(it::contains) &&
                "Honda CB500" !in it
        }

        screen.tap("Clear")
        screen.await("last searches cleared") { "volvo" !in it && "Used cars" in it }
        assertEquals(emptyList<Any>(), SearchEndpoints.search.lastSearches.toList())

        // The banner's fields: the registration number, then the mileage.
        fun submit(vararg values: String) {
            screen.nodes().filter { SemanticsActions.SetText in it.config }.zip(values) { field, value ->
                field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
                idle()
            }
            screen.tap("Start the guide")
        }
        submit("ZZ99999")
        val end = System.currentTimeMillis() + 120_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) idle()
        assertEquals("The guide could not be opened. Please try again.", ShadowToast.getTextOfLatestToast())
        submit("AB 12345", "150000")
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < end + 30_000) {
            idle()
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals("https://127.0.0.1/guide/1200001?mileage=150000", started?.data.toString())
    }

    /**
     * The front page's vehicle market (its nav path on the web server) opens the landing page, whose category opens the
     * vehicle search (the router's MOTOR branch) with its vehicles, their facts and badges; a location narrows them; the legal link shows its text.
     */
    @Test
    fun theVehicleMarketShowsTheVehiclesThatALocationNarrows() {
        val screen = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get().window.decorView
        // The market's button is one node, its label the description.
        fun market() = screen.nodes().firstOrNull { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { "Autot" in it } }
        await("front page market") { market() != null }
        market()!!.config[SemanticsActions.OnClick].action!!.invoke()
        screen.await("landing page") { "Used cars" in it }
        screen.tap("Used cars")
        // Each result shows its vehicle's facts; the sold one carries its badge.
        screen.await("vehicle results") {
            listOf("2 vehicles", "Volvo V70 2.4", "Toyota Corolla", "Oslo (1)", "Trondheim (1)", "Sold").all(it::contains) && "Tesla Model 3" !in it &&
                "Tow bar" !in it && // the highlights experiment is off
                it.any { text -> text.startsWith("2008 • ") && text.endsWith(" • Diesel") }
        }
        // The vehicles stand in the result page's list (MobilitySearchPageView, which its presenter fills).
        assertTrue(screen.resultPage()!!.texts().containsAll(listOf("2 vehicles", "Volvo V70 2.4", "Toyota Corolla")))
        screen.tap("Trondheim (1)")
        screen.await("narrowed results") { "1 vehicle" in it && "Toyota Corolla" in it && "Volvo V70 2.4" !in it }
        screen.tap("How the search results are ordered")
        screen.await("legal text") { listOf("Model year", "Prices and mileage").all(it::contains) }
    }

    /** The result page's list (MobilitySearchPageView, which its presenter fills). */
    private fun View.resultPage(): MobilitySearchPageView? =
        this as? MobilitySearchPageView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).resultPage() } }

    /**
     * The vehicle results offer the search's orders (the container's presenter takes them after the page's search); a
     * picked one orders the vehicles, also after a location is picked, and the signed-in user's search shows under the landing page's last searches.
     */
    @Test
    fun aPickedSortOrdersTheVehiclesAndTheSearchShowsUnderLastSearches() {
        GlobalContext.get().get<LocalSignIn>().login()
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/landing")))
        val screen = controller.get().window.decorView
        screen.await("landing page") { "Used cars" in it }
        screen.tap("Used cars")
        screen.await("sort options") { listOf("Volvo V70 2.4", "Toyota Corolla", "Most relevant", "Highest price").all(it::contains) }
        screen.tap("Highest price")
        fun listed() = screen.resultPage()?.texts().orEmpty()
        await("vehicles by highest price", shown = { listed() }) { listed().let { it.indexOf("Toyota Corolla") in 0 until it.indexOf("Volvo V70 2.4") } }
        // Locations picked after the sort keep it: both places again show the vehicles by highest price.
        screen.tap("Trondheim (1)")
        screen.await("narrowed results") { "1 vehicle" in it && "Volvo V70 2.4" !in it }
        screen.tap("Oslo (1)")
        await("both places by highest price", shown = { listed() }) { listed().let { it.indexOf("Toyota Corolla") in 0 until it.indexOf("Volvo V70 2.4") } }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/landing")))
        screen.await("last searches") { texts -> texts.any { "PRICE_DESC" in it } }
    }

    /**
     * The same vehicle search made a second time (a location picked and dropped: the container keeps the signed-in user's
     * searches in its history) offers the hint to save it; its Save opens the container's save sheet with the search's
     * name, whose Save stores the search with the search's key.
     */
    @Test
    fun theSameSearchASecondTimeOffersToSaveItAndTheSavedSearchesListIt() {
        GlobalContext.get().get<LocalSignIn>().login()
        SavedSearchEndpoints.reset()
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/landing")))
        val screen = controller.get().window.decorView
        screen.await("landing page") { "Used cars" in it }
        screen.tap("Used cars")
        screen.await("vehicle results") { "2 vehicles" in it }
        assertTrue("Save search" !in screen.texts())
        screen.tap("Trondheim (1)")
        screen.await("narrowed results") { "1 vehicle" in it }
        screen.tap("Trondheim (1)")
        screen.await("the hint") { "2 vehicles" in it && "Save search" in it }
        screen.tap("Save search")
        val sheet = ShadowDialog.getLatestDialog()
        sheet.window!!.decorView.allViews.filterIsInstance<Button>().single { it.text.toString() == "Save" }.performClick()
        await("the saved search") { !sheet.isShowing }
        assertEquals(listOf("Car used" to "SEARCH_ID_CAR_USED"), SavedSearchEndpoints.searches.map { it.path("description").asText() to it.path("searchKey").asText() })
    }

    /**
     * A saved vehicle search opened from Saved searches is known as saved: made a second time there, it offers no hint
     * to save it again; opened again once the stand-in holds a new vehicle that it finds, the up-to-date cell follows
     * the new vehicle, before the ones seen last time.
     */
    @Test
    fun aSavedSearchOpenedFromSavedSearchesOffersNoHintAndMarksTheVehiclesSeenLastTime() {
        GlobalContext.get().get<LocalSignIn>().login()
        SavedSearchEndpoints.reset()
        SavedSearchEndpoints.add("Car used", "SEARCH_ID_CAR_USED", mapOf("category" to listOf("used")))
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://saved-searches")))
        val screen = controller.get().window.decorView
        screen.tapView("Car used")
        screen.await("vehicle results") { "2 vehicles" in it }
        screen.tap("Trondheim (1)")
        screen.await("narrowed results") { "1 vehicle" in it }
        screen.tap("Trondheim (1)")
        screen.await("the search made a second time") { "2 vehicles" in it }
        repeat(20) { idle() }
        assertTrue("Save search" !in screen.texts())

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://saved-searches")))
        MobilityEndpoints.vehicles.add(0, MobilityEndpoints.Vehicle(1200005, "car", "used", "Saab 9-5", 99000, "EF34567", "Bergen"))
        screen.tapView("Car used")
        fun listed() = screen.resultPage()?.texts().orEmpty()
        val upToDate = listOf("You are up to date", "That was all for now", "You have seen every ad", "Nothing more right now")
        await("the up-to-date cell after the new vehicle", shown = { listed() }) {
            listed().let { it.indexOf("Saab 9-5") in 0 until it.indexOfFirst(upToDate::contains) && it.indexOfFirst(upToDate::contains) < it.indexOf("Volvo V70 2.4") }
        }
    }

    /** The vehicle results' filter button opens the filter sheet with the search's filters and hit count; a picked value narrows the vehicles. */
    @Test
    fun theFilterSheetNarrowsTheVehicles() {
        val screen = openUsedCarsFilter()
        screen.await("filter sheet") { listOf("Location", "Trondheim", "Show 2 results").all(it::contains) }
        // The sheet's box for Trondheim (the Toyota's result shows its place too).
        screen.nodes().first { "Trondheim" in it.texts() && SemanticsProperties.ToggleableState in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.await("the picked location's count") { "Show 1 results" in it }
        screen.tap("Show 1 results")
        screen.await("narrowed results") { "1 vehicle" in it && "Toyota Corolla" in it && "Volvo V70 2.4" !in it && "Show 1 results" !in it }
    }

    /** The filter sheet's search field ("Search") leaves the vehicles whose titles hold its words. */
    @Test
    fun theFilterSheetsSearchFieldNarrowsTheVehiclesByWords() {
        val screen = openUsedCarsFilter()
        screen.await("filter sheet") { listOf("Search", "Location", "Price").all(it::contains) }
        screen.type("Search", "Volvo")
        screen.enter()
        screen.await("the Volvo alone") { "1 vehicle" in it && "Volvo V70 2.4" in it && "Toyota Corolla" !in it }
    }

    /** Opens the used cars from the landing page, and their filter sheet. */
    private fun openUsedCarsFilter(): View {
        val screen = openLink("app://mobility/landing")
        screen.await("landing page") { "Used cars" in it }
        screen.tap("Used cars")
        screen.await("vehicle results") { "2 vehicles" in it }
        screen.tap("Filter")
        return screen
    }

    /** With the highlights experiment on, a vehicle's result shows the highlights that the highlights service gives its ad. */
    @Test
    fun theResultsShowEachVehiclesHighlights() {
        val highlights = AmplitudeExperiment.MOBILITY_SEARCH_HIGHLIGHTS.jsonName
        SearchEndpoints.search.challengerExperiments += highlights
        try {
            val screen = openLink("app://mobility/landing")
            screen.await("landing page") { "Used cars" in it }
            screen.tap("Used cars")
            screen.await("the Volvo's highlight") { listOf("Volvo V70 2.4", "Tow bar").all(it::contains) }
        } finally {
            SearchEndpoints.search.challengerExperiments -= highlights
        }
    }

    /** The vehicle results' map button opens the search map (mobilitySearchMap) with a pin for each place of the search's vehicles. */
    @Test
    fun theResultsMapShowsAPinForEachPlaceOfTheVehicles() {
        val screen = openLink("app://mobility/landing")
        screen.await("landing page") { "Used cars" in it }
        screen.tap("Used cars")
        screen.await("vehicle results") { "2 vehicles" in it }
        screen.tap("Show on map")
        fun View.pins(): Map<Any, CharSequence> = when (this) {
            is TextView -> if (contentDescription?.endsWith(" hits") == true) mapOf(tag to contentDescription) else emptyMap()
            is ViewGroup -> (0 until childCount).fold(emptyMap()) { pins, i -> pins + getChildAt(i).pins() }
            else -> emptyMap()
        }
        await("the map's pins", shown = { screen.pins() }) { screen.pins().isNotEmpty() }
        assertEquals(mapOf<Any, CharSequence>("59.9139,10.7522" to "1 hits", "63.4305,10.3951" to "1 hits"), screen.pins())
    }

    /**
     * A used-car search shows the motor promotion (the stand-in's, with its count of cars) among its vehicles; its
     * button opens the sale guide in the app, whose web view (after the login that its page asks for) shows the
     * promotion's page.
     */
    @Test
    fun aUsedCarSearchShowsTheMotorPromotionThatOpensTheGuide() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/landing")))
        val activity = controller.get()
        val screen = activity.window.decorView
        screen.await("landing page") { "Used cars" in it }
        screen.tap("Used cars")
        screen.await("motor promotion") {
            listOf("Volvo V70 2.4", "Check your car before you sell", "3 cars for sale here now", "Check your car").all(it::contains)
        }
        screen.tap("Check your car")
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        await("the sale guide") { navController.currentDestination?.id == R.id.mobilityGuide }
        fun View.webView(): WebView? = when (this) {
            is WebView -> this
            is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
            else -> null
        }
        await("the guide's page") { screen.webView()?.let { shadowOf(it).lastLoadedUrl } == "https://127.0.0.1/guide" }
    }

    /** A used-car search shows its filter info card (the stand-in's) above the vehicles; once dismissed, the search opened again shows it no more. */
    @Test
    fun theFilterInfoCardStaysAwayOnceDismissed() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/landing")))
        val activity = controller.get()
        val screen = activity.window.decorView
        fun View.card(): FilterInfoStateView? =
            this as? FilterInfoStateView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).card() } }
        fun cardTexts() = screen.card()?.texts().orEmpty()

        screen.await("landing page") { "Used cars" in it }
        screen.tap("Used cars")
        await("filter info card", shown = { cardTexts() }) {
            cardTexts().containsAll(listOf("Find cars near you", "Pick a place to see the cars for sale there.", "Got it"))
        }
        screen.card()!!.tap("Got it")
        await("card dismissed", shown = { cardTexts() }) { cardTexts().isEmpty() }

        activity.onBackPressedDispatcher.onBackPressed()
        screen.await("landing page again") { "Used cars" in it }
        screen.tap("Used cars")
        screen.await("vehicle results again") { "Volvo V70 2.4" in it }
        repeat(20) { idle() }
        assertEquals(emptyList<String>(), cardTexts())
    }
}
