package com.oblera.nmp.realestate

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.container.fragment.DrawOnMapFragment
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.PolygonPointType
import com.oblera.nmp.realestate.search.util.recalculateMidpoints
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.ralrizo.search.SearchKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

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

    /** The front page's "Draw on the map" opens the draw-on-map screen; its search button searches the drawn area, unless the area crosses itself. */
    @Test
    fun anAreaDrawnOnTheMapFindsOnlyTheHomesInsideItAndOneThatCrossesItselfIsRefused() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.RealEstateFrontpage)
        val screen = activity.window.decorView
        screen.await("the front page") { "Draw on the map" in it && "Homes" in it }
        screen.tap("Draw on the map")
        fun FragmentManager.drawOnMap(): DrawOnMapFragment? =
            fragments.firstNotNullOfOrNull { it as? DrawOnMapFragment ?: it.childFragmentManager.drawOnMap() }
        await("the draw-on-map screen") { activity.supportFragmentManager.drawOnMap()?.view != null }
        val drawOnMap = activity.supportFragmentManager.drawOnMap()!!
        // Corners around central Oslo, with the midpoints the drawing adds between them.
        fun area(vararg corners: Pair<Double, Double>) = corners.map { (lat, lon) -> PolygonLatLng(LatLng(lat, lon), PolygonPointType.MAIN) }.recalculateMidpoints()
        drawOnMap.goToSearch(area(59.95 to 10.65, 59.88 to 10.80, 59.95 to 10.80, 59.88 to 10.65))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.realestate_frontpage_draw_invalid_polygon), ShadowToast.getTextOfLatestToast())
        drawOnMap.goToSearch(area(59.95 to 10.65, 59.95 to 10.80, 59.88 to 10.80, 59.88 to 10.65))
        screen.await("the home inside the area") { "Flat with a balcony" in it }
        val texts = screen.texts()
        check("Detached house with a garden" !in texts) { "a home outside the drawn area: $texts" }
    }
}
