/*
 * Exercises the semantic search in two ways. Some tests call GetSemanticSearchResultsUseCase from
 * the app's Koin context. Others open NmpActivity under Robolectric through the semantic-search
 * deep link, then read and tap its Compose semantics nodes. Every test first starts the gateway
 * server through GwStandInServer, and the tracking server is started once for the whole class.
 * Tests that change shared static state (SemanticSearchEndpoints.searchFails and the IMAGE_SEARCH
 * system property) put it back afterwards, so the tests after them see the defaults.
 */
package com.oblera.nmp.recommerce

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchError
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSearchesTextModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.GetSemanticSearchResultsUseCase
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.texts
import com.oblera.nmp.start.startPulseStandIn
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SemanticSearchEndpoints
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The AI search's screen through its deep link and the router, and its results as the app's Koin modules build its use case, from the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class SemanticSearchTest {
    companion object {
        /**
         * System property that only the camera test sets to "true", before it builds the activity;
         * that test clears it in its finally block, so every other test runs without it.
         */
        const val IMAGE_SEARCH = "nmp.feature.RECOMMERCE_IMAGE_SEARCH"

        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    /**
     * A getter rather than a stored value, so each access looks the use case up in the Koin
     * context current at that moment, not in the one present when the test instance was built.
     */
    private val search: GetSemanticSearchResultsUseCase get() = GlobalContext.get().get()

    @Before
    fun setUp() {
        // Runs before each test, so both the use-case tests and the screen tests have the gateway
        // to answer them.
        GwStandInServer.start()
    }

    @After
    fun tearDown() {
        // searchFails is static and shared by every test; without this reset, the failure set by
        // aFailedSearchGivesItsErrorInsteadOfResults would leak into the tests run after it, and
        // @After runs even when that test fails.
        SemanticSearchEndpoints.searchFails = false
    }

    @Test
    fun aTextQueryFindsTheListingsWithItsWordsAndSuggestsRelatedSearchesAndAnUnknownOneFindsNone() {
        // Empty filters and a null third argument give a plain text search; the cast throws
        // ClassCastException if the use case returns an error model instead of results.
        val found = runBlocking { search.execute("a listing", emptyMap(), null) } as SemanticSearchResultModel
        assertEquals(40, found.results.size)
        assertEquals("Listing 1", found.results.first().heading)
        val related = found.relatedSuggestion as RelatedSearchesTextModel
        assertEquals("a listing", related.completionTermUsed)
        // The suggested searches are the headings of the first five results, and the term they
        // were completed from is the query as sent.
        assertEquals(listOf("Listing 1", "Listing 2", "Listing 3", "Listing 4", "Listing 5"), related.suggestedSearches)

        // A query with none of the listings' words gives an empty result model, not an error.
        val none = runBlocking { search.execute("sofa", emptyMap(), null) } as SemanticSearchResultModel
        assertTrue(none.results.isEmpty())
    }

    @Test
    fun theAiSearchShowsTheListingsOfItsWordsAndAnEmptySearchShowsItsEmptyState() {
        // setup() takes the activity through create, start and resume; newIntent then delivers the
        // deep link to the running activity, with "a listing" encoded as "a%20listing".
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://recommerce-search/semantic?relatedSearchText=a%20listing")))
        val activity = controller.get()
        val screen = activity.window.decorView
        screen.await("the AI search's results") { "Listing 1" in it && "Listing 2" in it }

        // The input screen, as the search field opens it; searching with its text cleared is the slip the view model
        // catches: nothing is sent, and the search shows its empty state.
        activity.navigator.set(activity, RecommerceSearchScreens.SemanticSearchInput)
        // The top-level await is used here with shown, so that a timeout message lists the
        // screen's texts; the wait ends once any node offers SetText.
        await("the input screen's text field", shown = { screen.texts() }) { screen.nodes().any { SemanticsActions.SetText in it.config } }
        val field = screen.nodes().first { SemanticsActions.SetText in it.config }
        // Clearing the text and then firing the keyboard action submits an empty query; each !!
        // throws if the node's action has no lambda.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(""))
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        // The condition also requires "Listing 1" to be gone, so the results still on screen from
        // before cannot satisfy it early.
        screen.await("the AI search's empty state") { "No results" in it && "Listing 1" !in it }
    }

    /** Taps the clickable node whose text holds [text], or whose test tag is [text]. */
    private fun View.tap(text: String) = nodes().first { node ->
        SemanticsActions.OnClick in node.config &&
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } || node.config.getOrNull(SemanticsProperties.TestTag) == text)
    }.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun theFilterButtonOpensTheSheetOfTheAnswersPlacesAndAPickedPlaceNarrowsTheResults() {
        // openLink does the same build-and-newIntent steps as above and returns the decor view.
        val screen = openLink("app://recommerce-search/semantic?relatedSearchText=a%20listing")
        screen.await("the AI search's results") { "Listing 1" in it && "Listing 2" in it }
        screen.tap("filterButton")
        // "Show 40 results" is the unfiltered count, the same 40 the use-case test gets for "a
        // listing".
        screen.await("the filter sheet") { "Location" in it && "Helsinki" in it && "Show 40 results" in it }
        screen.tap("Helsinki")
        // Picking Helsinki updates the sheet's count to 20 before anything is applied; the private
        // tap then finds the button through its text.
        screen.await("the picked place's count") { "Show 20 results" in it }
        screen.tap("Show 20 results")
        // After applying the filter, Listing 2 is shown and Listing 1 is gone.
        screen.await("the results in Helsinki") { "Listing 2" in it && "Listing 1" !in it }
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, so the erased colour is actually
     * written into the JPEG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCameraButtonsPhotoFindsTheListingsOfItsListingsCategory() {
        // Set before the activity is built, so the screen is created with the property already
        // present.
        System.setProperty(IMAGE_SEARCH, "true")
        try {
            val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://recommerce-search/semantic?relatedSearchText=a%20listing")))
            val activity = controller.get()
            val screen = activity.window.decorView
            screen.await("the AI search's results") { "Listing 1" in it && "Listing 2" in it }
            // The camera button starts an activity for a result; Robolectric records that start
            // instead of running it.
            screen.tap("cameraButton")
            // a brown photo: the stand-in's furniture listings' colour (every third listing)
            val photo = File(activity.cacheDir, "chair.jpg")
            // Writes a 40×30 bitmap filled with one colour into the app's cache as a JPEG at
            // quality 90.
            photo.outputStream().use { out ->
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(139, 90, 43)) }.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            // Takes the recorded start, and receiveResult answers it with RESULT_OK and the
            // photo's file URI, as a picker would.
            val picker = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            // Listings 3 and 6 must be shown while 1 and 2 are not, which checks both that the
            // photo's category matched and that the text results were replaced.
            screen.await("the photo's category's listings") { "Listing 3" in it && "Listing 6" in it && "Listing 1" !in it && "Listing 2" !in it }
        } finally {
            // Cleared in finally, so a timed-out wait still leaves the property unset for the next
            // test.
            System.clearProperty(IMAGE_SEARCH)
        }
    }

    @Test
    fun aFailedSearchGivesItsErrorInsteadOfResults() {
        // The server now answers with a failure; tearDown sets this back after the test.
        SemanticSearchEndpoints.searchFails = true
        val failed = runBlocking { search.execute("a listing", emptyMap(), null) }
        // The failure comes back as a SemanticSearchError value, not as a thrown exception.
        assertTrue(failed is SemanticSearchError)
    }
}
