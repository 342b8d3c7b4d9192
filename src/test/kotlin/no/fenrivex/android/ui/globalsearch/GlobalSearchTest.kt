/*
 * Drives global search end to end in an NmpActivity under Robolectric. Each test waits for the
 * front page's search bar, taps it, and waits until GlobalSearchFragment is the primary navigation
 * fragment. It then types or taps, and checks both the screen and the requests that reached
 * GwStandInServer. The rule order matters: the order-0 rule starts the gateway server before the
 * order-1 compose rule launches the activity, so the first screen already talks to it. Every wait
 * polls the semantics tree with waitUntil for up to two minutes rather than sleeping for a fixed
 * time.
 */
package no.fenrivex.android.ui.globalsearch

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderFragment
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.FavoritesEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Global search as a user reaches it: the front page's search bar, suggestions from the stand-in gateway, a tap on one. */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchTest {
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        // Only before is overridden, so this rule starts the server and does nothing after a test.
        override fun before() {
            GwStandInServer.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    /**
     * Fetches the matching nodes instead of asserting, so an absent text keeps the poll going
     * instead of failing at once. Substring matching lets a short label match a longer row text.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Evaluated on each read: the fragment on top of the nav host container, or null while
     * navigation has not settled. The cast assumes the container holds a NavHostFragment.
     */
    private val shown: Fragment?
        get() = (compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    @Test
    fun theFrontPagesSearchBarOpensSuggestionsForAQueryAndATapOpensTheListing() {
        awaitText("Search in all markets")
        // The same text can sit in several nodes, so only clickable ones are kept and the first is
        // tapped.
        compose.onAllNodes(hasText("Search in all markets") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(120_000) { shown is GlobalSearchFragment }

        // hasSetTextAction finds the search field, and onNode fails if more than one editable node
        // exists.
        compose.onNode(hasSetTextAction()).performTextInput("listing 1")
        awaitText("Listing 10 - Helsinki")
        awaitText("Listing 1 - Tampere")
        // Drains every recorded request until takeRequest returns null. It keeps the URLs of those
        // whose gateway service header is SEARCH-NEWFRONTIER, and the list doubles as the failure
        // message below.
        val asked = generateSequence { GwStandInServer.takeRequest() }.mapNotNull { it.url.takeIf { _ -> it.headers["FINN-GW-Service"] == "SEARCH-NEWFRONTIER" } }.toList()
        // Passes if any one search request carried term "listing 1" and client "APPS"; requests
        // sent while the text was still being typed are ignored.
        assertTrue(asked.toString(), asked.any { it.queryParameter("term") == "listing 1" && it.queryParameter("client") == "APPS" })

        compose.onAllNodes(hasText("Listing 1 - Tampere")).onFirst().performClick()
        compose.waitUntil(120_000) { shown is ObjectPageContainerFragment }
        // The opened page's adId argument must belong to the tapped row; for "Listing 1 - Tampere"
        // that is 900_001.
        assertEquals(900_001L, shown!!.requireArguments().getLong("adId"))
    }

    /** With no term the page shows the popular searches (the stand-in's markets); a tap on one searches it. */
    @Test
    fun withNoTermThePopularSearchesShowAndATapSearchesOne() {
        awaitText("Search in all markets")
        compose.onAllNodes(hasText("Search in all markets") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(120_000) { shown is GlobalSearchFragment }
        awaitText("Popular searches")
        compose.onAllNodes(hasText("Autot") and hasClickAction()).onFirst().performClick()
        // "No results found" appearing shows that the tap ran a search.
        awaitText("No results found")
        // The last recorded search request is the one made by the tap, so its term must be the
        // tapped popular search, Autot.
        val asked = generateSequence { GwStandInServer.takeRequest() }.filter { it.headers["FINN-GW-Service"] == "SEARCH-NEWFRONTIER" }.toList()
        assertEquals("Autot", asked.last().url.queryParameter("term"))
    }

    /** A favourites folder whose name holds the term is a row of its own; a tap opens the folders page (the root graph's toFavoriteFolders) with the user's folders. */
    @Test
    fun aFavouritesFolderFoundByItsNameOpensTheFoldersPage() {
        // Clears folders left by other tests, then adds one with id 2 named "Summer cabin", so the
        // term "cabin" matches it by name.
        FavoritesEndpoints.reset()
        FavoritesEndpoints.folders += FavoritesEndpoints.Folder(2, "Summer cabin")
        // Signs in through the LocalSignIn bound in Koin's global context before the search
        // starts.
        GlobalContext.get().get<LocalSignIn>().login()
        try {
            awaitText("Search in all markets")
            compose.onAllNodes(hasText("Search in all markets") and hasClickAction()).onFirst().performClick()
            compose.waitUntil(120_000) { shown is GlobalSearchFragment }
            compose.onNode(hasSetTextAction()).performTextInput("cabin")
            awaitText("Summer cabin")
            // Matched by substring, because the row's text can hold more than the folder name.
            compose.onAllNodes(hasText("Summer cabin", substring = true) and hasClickAction()).onFirst().performClick()
            compose.waitUntil(120_000) { shown is FavoritesFolderFragment }
            // The folders page must show both its "Favourites" title and the added folder.
            awaitText("Favourites")
            awaitText("Summer cabin")
        } finally {
            // Reset in finally, so the added folder does not leak into later tests even when an
            // await times out.
            FavoritesEndpoints.reset()
        }
    }
}
