package com.oblera.nmp.savedsearches

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.search.resultpage.DefaultSavedSearchHandler
import com.oblera.nmp.foundation.search.resultpage.SavedSearchHandler
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SavedSearchEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The saved-searches list as the app opens it (app://saved-searches) over the stand-in gateway's saved searches. */
@RunWith(RobolectricTestRunner::class)
class SavedSearchesScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            // Runs once for the class; @JvmStatic makes it the static method that JUnit 4's
            // @BeforeClass needs.
            startPulseStandIn()
        }
    }

    /**
     * The ids that SavedSearchEndpoints.add returns; they are set again before each test, since
     * reset clears the earlier ones.
     */
    private var bikes = 0L
    private var sofas = 0L
    private var unknown = 0L
    /**
     * Assigned by openList; the back-navigation test uses it to reach the back-pressed dispatcher.
     */
    private lateinit var activity: NmpActivity

    @Before
    fun setUp() {
        GwStandInServer.start()
        // SavedSearchEndpoints is shared by all tests, so it is cleared before seeding; the three
        // searches are stored in the order Bikes, Sofas, Unknown.
        SavedSearchEndpoints.reset()
        bikes = SavedSearchEndpoints.add("Bikes", "SEARCH_ID_BAP_COMMON", mapOf("q" to listOf("listing 1")))
        sofas = SavedSearchEndpoints.add("Sofas", "SEARCH_ID_BAP_COMMON", mapOf("q" to listOf("sofa")))
        // a search key the app can't open stays out of the list
        unknown = SavedSearchEndpoints.add("Unknown", "NO_SUCH_KEY", emptyMap())
    }

    private fun openList(): View {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // Sign-in happens after setup but before the deep link arrives, so the list is requested
        // as the signed-in user.
        GlobalContext.get().get<LocalSignIn>().login()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://saved-searches")))
        activity = controller.get()
        return activity.window.decorView
    }

    /**
     * Expects the list to exist; when the view is not there yet, use rows(), which returns an
     * empty list instead.
     */
    private fun View.list(): FinnRecyclerView = findViewById(R.id.saved_search_result_view)

    /** The titles of the rows shown, none while the screen is not there yet. */
    private fun View.rows(): List<String> = findViewById<FinnRecyclerView?>(R.id.saved_search_result_view)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.search_title).text.toString() }.sorted()
    }.orEmpty()

    /** Taps the Compose node with [text] in the open sheet. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.tap(text: String): Boolean = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?.let { it.config[SemanticsActions.OnClick].action?.invoke() } == true
        is ViewGroup -> (0 until childCount).any { getChildAt(it).tap(text) }
        else -> false
    }

    /**
     * Searches only the rows currently attached to the list, and throws NoSuchElementException
     * when no row has exactly this title.
     */
    private fun View.rowOf(title: String): View = list().let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.search_title).text == title }
    }

    @Test
    fun `the list shows the user's saved searches and the filter text narrows it`() {
        val screen = openList()
        // rows() is sorted, so the order the adapter uses does not matter; "Unknown" is stored but
        // must be left out.
        await("the saved searches") { screen.rows() == listOf("Bikes", "Sofas") }

        val adapter = screen.list().adapter as SavedSearchesAdapter
        // The adapter's filter runs asynchronously, so the narrowed list is awaited rather than
        // checked at once.
        adapter.filter.filter("sof")
        await("the filtered list") { screen.rows() == listOf("Sofas") }
    }

    @Test
    // A tall screen, so that the results' list lays out under the container's tool bar and the results' header.
    @Config(qualifiers = "h2000dp")
    fun `a tap on a saved search opens its search with its parameters, and back shows the list again`() {
        val screen = openList()
        await("the saved searches") { screen.rows().size == 2 }

        // Tapping a row opens its search with the saved parameters, here q = "listing 1".
        screen.rowOf("Bikes").performClick()

        // "Listing 1" and "Listing 10".."Listing 19" hold the saved words
        screen.await("the saved search's results") { "11 results" in it && "Listing 1" in it && "Listing 2" !in it }

        // Back: the list again, which its rebuilt view loads anew.
        activity.onBackPressedDispatcher.onBackPressed()
        // The list is built again after back, and rows() returns empty until its view is present,
        // so this waits.
        await("the saved searches again") { screen.rows() == listOf("Bikes", "Sofas") }
    }

    @Test
    fun `a saved search's settings sheet turns on push, renames it and deletes it, in the list and the service`() {
        val screen = openList()
        await("the saved searches") { screen.rows().size == 2 }

        // Opening the settings of the Sofas row; idling the main looper lets the sheet's dialog
        // show, so getLatestDialog returns it.
        screen.rowOf("Sofas").findViewById<View>(R.id.settings_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        // Reads the notification kinds that the server has stored for Sofas, not what the sheet
        // shows.
        fun notifications() = SavedSearchEndpoints.searches.single { it.path("id").asLong() == sofas }.path("notifications").map { it.asText() }
        // the switches stand in the order notification center, push, e-mail
        await("the switches") { sheet.window!!.decorView.nodes().count { SemanticsProperties.ToggleableState in it.config } == 3 }
        // Index 1 is push, following the switch order given above; clicking it sends the change to
        // the service.
        sheet.window!!.decorView.nodes().filter { SemanticsProperties.ToggleableState in it.config }[1].config[SemanticsActions.OnClick].action!!.invoke()
        // Before the click, no notification kind is stored; afterwards only PUSH is stored.
        await("push on in the service") { notifications() == listOf("PUSH") }
        // the rename sends the sheet's switches, so it waits until the sheet shows push on
        await("push on in the sheet") {
            sheet.window!!.decorView.nodes().filter { SemanticsProperties.ToggleableState in it.config }[1].config[SemanticsProperties.ToggleableState] == ToggleableState.On
        }
        // tap returns false while the node is missing, so await retries until the button exists
        // and its click has run.
        await("the change-name button") { sheet.window!!.decorView.tap("Change name") }
        // The rename dialog is now the latest dialog, in place of the sheet.
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<TextInputLayout>(R.id.text_input_layout)!!.editText!!.setText("Sofas and chairs")
        // Idling lets the text change take effect before the positive button sends it.
        shadowOf(Looper.getMainLooper()).idle()
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await("the renamed search") { screen.rows() == listOf("Bikes", "Sofas and chairs") }
        assertEquals("Sofas and chairs", SavedSearchEndpoints.searches.single { it.path("id").asLong() == sofas }.path("description").asText())
        // The stored switches still hold only PUSH after the rename, which is why the test first
        // waited for the sheet to show push on.
        assertEquals("the rename keeps the switches", listOf("PUSH"), notifications())

        // The sheet from the settings button is still open here, so its Delete search node is
        // reached the same way.
        await("the delete button") { sheet.window!!.decorView.tap("Delete search") }

        await("the list without the deleted search") { screen.rows() == listOf("Bikes") }
        // The server keeps Bikes and Unknown in their insertion order; Unknown stays stored even
        // though the list never shows it.
        assertEquals(listOf(bikes, unknown), SavedSearchEndpoints.searches.map { it.path("id").asLong() })
    }

    @Test
    fun `a search saved from a result page through the handler is stored and shows in the list`() {
        val screen = openList()
        await("the saved searches") { screen.rows().size == 2 }

        // The handler comes from Koin; the assertion checks that the default implementation is the
        // one wired in.
        val handler = GlobalContext.get().get<SavedSearchHandler>()
        assertTrue(handler is DefaultSavedSearchHandler)
        var confirmed = false
        // Saves a new search with a fresh CompositeDisposable; the success callback sets
        // confirmed, and errors are ignored.
        handler.saveSearch(SavedSearch.New("Lamps", "SEARCH_ID_BAP_COMMON", mapOf("q" to listOf("lamp"))), CompositeDisposable(), { confirmed = true }, {})

        await("the confirmation") { confirmed }
        assertEquals(listOf("lamp"), SavedSearchEndpoints.searches.single { it.path("description").asText() == "Lamps" }.path("parameters").path("q").map { it.asText() })
        // The open list picks up the new search without being reopened; sorted by title, Lamps
        // falls between Bikes and Sofas.
        await("the saved search in the list") { screen.rows() == listOf("Bikes", "Lamps", "Sofas") }
    }
}
