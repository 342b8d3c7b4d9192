package com.oblera.nmp.realestate

import android.content.Intent
import android.widget.Button
import androidx.core.view.allViews
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.realestate.search.map.RealEstateSearchMapPresenter
import com.oblera.nmp.realestate.search.util.PolygonPointType
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SavedSearchEndpoints
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The real estate search: its results page (a search made again offers to save it), an area drawn on the map, the results' search map, and its legal text (app://real-estate-search/legal, and the results' legal header), opened through the app's router. */
@RunWith(RobolectricTestRunner::class)
class RealEstateSearchTest {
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
    }

    @Test
    fun theResultsLegalHeaderOpensTheRealEstateLegalTextAndBackLeavesIt() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // A free-text q of "park" on the lettings search, whose results carry the legal header
        // this test opens.
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("q" to listOf("park")), SearchKey.SEARCH_ID_REALESTATE_LETTINGS))
        val screen = activity.window.decorView
        screen.await("the results' legal header") { "How the search results are ordered" in it }
        screen.tap("How the search results are ordered")
        screen.await("legal text") { "Prices and sizes" in it && "Prices, costs and sizes are as the advertiser gives them." in it }
        // Going back from the legal text must land on the same results, still listing the letting.
        activity.navigator.goBack(activity)
        screen.await("the results under the legal text") { "Prices and sizes" !in it && "Bright flat by the park" in it }
    }

    @Test
    fun aLettingSearchShowsTheLettingsThatMatchItsQueryInTheRealEstateCells() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("q" to listOf("park")), SearchKey.SEARCH_ID_REALESTATE_LETTINGS))
        val screen = activity.window.decorView
        screen.await("the letting") { "Bright flat by the park" in it && "Oslo" in it }
        // The texts are read only once the letting shows, so the check below runs against loaded
        // results and not an empty list.
        val texts = screen.texts()
        check("Room in a shared flat" !in texts && "Flat with a balcony" !in texts) { "listings outside the search: $texts" }
    }

    @Test
    fun anAreaDrawnOnTheMapFindsOnlyTheHomesInsideIt() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The search parameter the map's drawn area sets: its corners as "lat,lon" pairs, here around central Oslo.
        val area = "59.95,10.65;59.95,10.80;59.88,10.80;59.88,10.65"
        // The polylocation value holds the area's corners, separated by semicolons. Only a home
        // inside that polygon should come back.
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("polylocation" to listOf(area)), SearchKey.SEARCH_ID_REALESTATE_HOMES))
        val screen = activity.window.decorView
        screen.await("the home inside the area") { "Flat with a balcony" in it }
        val texts = screen.texts()
        // The detached house is a home the search would otherwise list, so its absence shows the
        // area filtered it out.
        check("Detached house with a garden" !in texts) { "a home outside the drawn area: $texts" }
    }

    /**
     * The results' map option opens the search map at the results' search (its drawn area), and the map's list button
     * comes back. The map SDK draws no map under Robolectric, so the pins themselves can't be seen.
     */
    @Test
    fun theResultsMapOptionOpensTheSearchMapAtTheResultsAreaAndItsListButtonComesBack() {
        // The draw button's news callout (a popup whose frames never settle under Robolectric) stays away.
        GlobalContext.get().get<UserPreferences>().setPref("realestate-draw-on-map-seen", "true")
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val area = "59.95,10.65;59.95,10.80;59.88,10.80;59.88,10.65"
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("polylocation" to listOf(area)), SearchKey.SEARCH_ID_REALESTATE_HOMES))
        val screen = activity.window.decorView
        screen.await("the home inside the area") { "Flat with a balcony" in it }
        // The map option is an icon, so it is found by its content description, and its click
        // action is run directly.
        screen.nodes().first { "Show on map" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The "SL" text appearing and the listed home disappearing together mark the switch from
        // the list to the map.
        screen.await("the search map") { "SL" in it && "Flat with a balcony" !in it }
        val map = GlobalContext.get().get<RealEstateSearchMapPresenter>().state.value
        assertEquals(SearchKey.SEARCH_ID_REALESTATE_HOMES, map.searchKey)
        // The map's state keeps the results' search key and the polygon parsed from polylocation.
        // Its main points, in order, must equal the four corners of the area string.
        assertEquals(
            listOf(LatLng(59.95, 10.65), LatLng(59.95, 10.80), LatLng(59.88, 10.80), LatLng(59.88, 10.65)),
            map.getPolygon().filter { it.type == PolygonPointType.MAIN }.map { it.point },
        )
        // Tapping "SL" returns to the list, which shows the home again.
        screen.tap("SL")
        screen.await("the results again") { "Flat with a balcony" in it && "SL" !in it }
    }

    @Test
    fun aSearchMadeAgainOffersTheHintWhoseSaveKeepsTheSearchUnderTheResultsTitle() {
        GlobalContext.get().get<LocalSignIn>().login()
        SavedSearchEndpoints.reset()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val screen = activity.window.decorView
        activity.navigator.set(activity, GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_REALESTATE_HOMES))
        screen.await("the homes") { "Flat with a balcony" in it }
        // The first run of a search does not show the hint.
        check("Save search" !in screen.texts()) { "the first search offers the hint" }
        activity.navigator.goBack(activity)
        // The same key and the same empty parameters a second time: this repeat is what brings up
        // the "Save search" hint.
        activity.navigator.set(activity, GlobalScreens.SearchList(emptyMap(), SearchKey.SEARCH_ID_REALESTATE_HOMES))
        screen.await("the hint") { "Save search" in it && "Flat with a balcony" in it }
        screen.tap("Save search")
        // The save prompt is a view-based dialog, reached through Robolectric's latest dialog.
        // Exactly one of its buttons may read "Save".
        ShadowDialog.getLatestDialog().window!!.decorView.allViews.filterIsInstance<Button>().single { it.text.toString() == "Save" }.performClick()
        await("the saved search", shown = { SavedSearchEndpoints.searches }) {
            SavedSearchEndpoints.searches.any { it.path("searchKey").asText() == "SEARCH_ID_REALESTATE_HOMES" && it.path("description").asText() == "Realestate homes" }
        }
    }
}
