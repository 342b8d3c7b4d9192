package com.oblera.nmp.realestate

import android.content.Intent
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.ralrizo.search.SearchKey
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The real estate search: its results page, an area drawn on the map, and its legal text (app://real-estate-search/legal, and the results' legal header), opened through the app's router. */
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
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("q" to listOf("park")), SearchKey.SEARCH_ID_REALESTATE_LETTINGS))
        val screen = activity.window.decorView
        screen.await("the results' legal header") { "How the search results are ordered" in it }
        screen.tap("How the search results are ordered")
        screen.await("legal text") { "Prices and sizes" in it && "Prices, costs and sizes are as the advertiser gives them." in it }
        activity.navigator.goBack(activity)
        screen.await("the results under the legal text") { "Prices and sizes" !in it && "Bright flat by the park" in it }
    }

    @Test
    fun aLettingSearchShowsTheLettingsThatMatchItsQueryInTheRealEstateCells() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("q" to listOf("park")), SearchKey.SEARCH_ID_REALESTATE_LETTINGS))
        val screen = activity.window.decorView
        screen.await("the letting") { "Bright flat by the park" in it && "Oslo" in it }
        val texts = screen.texts()
        check("Room in a shared flat" !in texts && "Flat with a balcony" !in texts) { "listings outside the search: $texts" }
    }

    @Test
    fun anAreaDrawnOnTheMapFindsOnlyTheHomesInsideIt() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The search parameter the map's drawn area sets: its corners as "lat,lon" pairs, here around central Oslo.
        val area = "59.95,10.65;59.95,10.80;59.88,10.80;59.88,10.65"
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("polylocation" to listOf(area)), SearchKey.SEARCH_ID_REALESTATE_HOMES))
        val screen = activity.window.decorView
        screen.await("the home inside the area") { "Flat with a balcony" in it }
        val texts = screen.texts()
        check("Detached house with a garden" !in texts) { "a home outside the drawn area: $texts" }
    }
}
