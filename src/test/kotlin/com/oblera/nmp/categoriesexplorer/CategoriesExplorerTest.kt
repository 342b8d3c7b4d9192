/*
 * Opens the categories explorer by link under Robolectric and drives it through the openLink,
 * await and tap helpers, which read the screen as text. Setting categoriesFailing on
 * SearchEndpoints makes the category load fail. tearDown clears that flag, so a failure set by one
 * test does not carry into the next.
 */
package com.oblera.nmp.categoriesexplorer

import com.oblera.nmp.start.await
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SearchEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The categories explorer as the app opens it (app://categories-explorer), over the stand-in gateway's category tree. */
@RunWith(RobolectricTestRunner::class)
class CategoriesExplorerTest {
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

    @After
    fun tearDown() {
        SearchEndpoints.search.categoriesFailing = false
    }

    @Test
    fun `the explorer shows the category tree and a category opens its search`() {
        val screen = openLink("app://categories-explorer")
        screen.await("the category tree") { it.containsAll(listOf("Home and living", "Furniture", "Garden", "Vehicles", "Cars")) }

        screen.tap("Furniture")

        screen.await("the category's results") { "40 results" in it }
        // Drains the requests the server recorded and keeps only those to the BAP common search.
        // The last of them is the search that the tapped category ran.
        val searches = generateSequence { GwStandInServer.takeRequest() }.map { it.url }.filter { it.encodedPath == "/search/SEARCH_ID_BAP_COMMON" }
        // The category parameter must hold exactly this one value.
        assertEquals(listOf("0.78"), searches.last().queryParameterValues("category"))
    }

    @Test
    fun `a failed load shows the error with retry, and retry loads the tree`() {
        SearchEndpoints.search.categoriesFailing = true
        val screen = openLink("app://categories-explorer")
        screen.await("the error") { "Try again" in it && "We are having trouble right now. Please try again later." in it }

        // Cleared before the retry, so that the second load succeeds.
        SearchEndpoints.search.categoriesFailing = false
        screen.tap("Try again")
        screen.await("the category tree") { "Furniture" in it && "Try again" !in it }
    }
}
