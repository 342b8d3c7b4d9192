/*
 * Loads a brand collection through CollectionUseCase from Koin's GlobalContext, against
 * GwStandInServer. The call runs on Dispatchers.IO while the test thread drains the main looper,
 * as in RecommerceAdViewTest. One test signs in and checks the content built from the gateway
 * data: heading, the "oakline-top" row and its items, the theme and the search link. The other
 * checks the signed-out and unknown-brand results.
 */
package no.fenrivex.bapcollections

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import no.fenrivex.bapcollections.model.CollectionData
import no.fenrivex.bapcollections.usecase.CollectionUseCase
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.suggestions.model.suggestions.SuggestionType
import no.fenrivex.suggestions.model.suggestions.ThemeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A brand's collection page's content from the gateway, through the app's use case. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class BrandCollectionTest {
    @Before
    fun servers() {
        GwStandInServer.start()
    }

    private fun load(brandId: String, loggedIn: Boolean): CollectionData {
        // Dark mode is always off here; the call is polled until done or 120 seconds pass, and
        // getCompleted rethrows any failure.
        val loading = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<CollectionUseCase>().getCollection(brandId, loggedIn, isDarkMode = false) }
        val end = System.currentTimeMillis() + 120_000
        while (!loading.isCompleted) {
            assertTrue("timed out loading $brandId", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return loading.getCompleted()
    }

    @Test
    fun `the brand's collection lists its listings in rows of their layout, themed by its colours`() {
        // Signs in through LocalSignIn as well as passing loggedIn = true.
        GlobalContext.get().get<LocalSignIn>().login()
        val content = load("oakline", loggedIn = true) as CollectionData.CollectionContent
        assertEquals("Oakline", content.heading)
        // getValue throws if the content has no row under that key.
        val top = content.suggestions.getValue("oakline-top")
        assertEquals(SuggestionType.TOP_RECOMMENDED_ITEMS, top.suggestionType)
        assertEquals(listOf("Oak table", "Oak chair"), top.items.map { it.description })
        assertEquals(ThemeType.GREEN_YELLOW, content.theme.themeType)
        assertEquals("Search", content.expandSearch.link?.text)
    }

    @Test
    fun `a signed-out user gets the login state without a request, an unknown brand the error`() {
        // With loggedIn = false and no sign-in yet, the result must be exactly LoggedOut.
        assertEquals(CollectionData.LoggedOut, load("oakline", loggedIn = false))
        GlobalContext.get().get<LocalSignIn>().login()
        // After signing in, an id the gateway does not know must give an Error.
        assertTrue(load("no-such-brand", loggedIn = true) is CollectionData.Error)
    }
}
