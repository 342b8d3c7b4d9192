package no.fenrivex.android.favorites

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.android.favorites.favoritefolder.FavoritesRenameFolderDialog
import no.fenrivex.android.favorites.favoritefolder.FavoritesRenameFolderDialogContainer
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.togglefavorites.FavoritesCreateFolderDialog
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.FavoritesEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.ui.components.compose.result.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Favourites over the app's modules and the stand-in gateway: a new folder and its rename. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    /**
     * The rule supplies the activity that hosts the dialogs and the clock that await advances.
     */
    @get:Rule
    val compose = createAndroidComposeRule<FragmentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        FavoritesEndpoints.reset()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
        koin.get<LocalSignIn>().login()
        // With auto-advance off, Compose time moves only when await advances it.
        compose.mainClock.autoAdvance = false
    }

    @After
    fun tearDown() {
        compose.runOnUiThread {
            val fragments = compose.activity.supportFragmentManager
            // Each fragment, including any dialog the test showed, is removed with commitNow, so
            // it is gone before stopKoin runs.
            fragments.fragments.forEach { fragments.beginTransaction().remove(it).commitNow() }
        }
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    /**
     * Polls for up to 120 seconds; each round moves the Compose clock 100 ms, runs the main
     * looper's pending tasks and sleeps 20 ms. A timeout fails with the unmerged semantics tree
     * printed, so the message shows what was on screen.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what:\n" + compose.onRoot(useUnmergedTree = true).printToString() }
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }


    /**
     * Returns the folders only when the state is a Success, and an empty list otherwise.
     */
    private fun folders(viewModel: FavoritesFolderViewModel): List<FavoritesFolderData> =
        (viewModel.state.value.folders as? State.Success)?.data.orEmpty()

    @Test
    fun `a new folder is refused without a name, created with one, and renamed in the rename dialog, which sends no empty name`() {
        compose.runOnUiThread {
            // The dialog is opened for listing 900 001, so a folder it creates should hold that
            // listing; the trailing lambda does nothing.
            FavoritesCreateFolderDialog.createDialog(null, 900_001L, "ad", PulseVerticalHelper.CommonPages.noSubVertical) {}
                .show(compose.activity.supportFragmentManager, "create")
        }
        val create = hasText("New list") and hasClickAction()
        await("the dialog") { compose.onAllNodes(create).fetchSemanticsNodes().isNotEmpty() }

        // an empty name is a harmless mistake: the dialog stays and nothing is created
        compose.onAllNodes(create)[0].performClick()
        // The condition is already true, so this returns at once without advancing the clock or
        // idling the looper.
        await("the dialog to settle") { true }
        // Only the single folder from the reset exists, so the nameless click created nothing.
        assertEquals(1, FavoritesEndpoints.folders.size)
        assertTrue(compose.onAllNodes(create).fetchSemanticsNodes().isNotEmpty())

        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Trips")
        compose.onAllNodes(create)[0].performClick()
        // The wait also requires the Trips folder to hold an item, the listing passed to the
        // dialog.
        await("the new folder") { FavoritesEndpoints.folders.any { it.name == "Trips" && it.items.isNotEmpty() } }
        val trips = FavoritesEndpoints.folders.first { it.name == "Trips" }

        // the rename dialog, in its container as a folder's page holds it, renames through the folders page
        val page = FavoritesFolderViewModel(koin.get(), koin.get())
        val renamed = mutableListOf<Boolean>()
        // The save callback renames through the view model and records each boolean result; the id
        // supplier returns Trips' id.
        val container = FavoritesRenameFolderDialogContainer(DialogStateContainer(null), { name -> MainScope().launch { renamed += page.renameFolder(trips.id, name) } }, { trips.id })
        // in the app's theme, which the app's activity sets
        compose.runOnUiThread { container.showDialog(ContextThemeWrapper(compose.activity, no.fenrivex.dna.R.style.Theme_NMP), FavoritesRenameFolderDialog.State(trips.name)) }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Types a name into the dialog's input and presses its positive button on the UI thread.
        fun save(name: String) = compose.runOnUiThread {
            dialog.findViewById<EditText>(R.id.input_field)!!.setText(name)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // an empty name sends nothing; a blank one the page refuses
        save("")
        save(" ")
        await("the blank rename") { renamed.isNotEmpty() }
        save("Holiday")
        await("the rename") { renamed.size == 2 }
        assertEquals(listOf(false, true), renamed)
        await("the renamed folder") { folders(page).any { it.name == "Holiday" } }
        assertEquals(listOf("Favourites", "Holiday"), FavoritesEndpoints.folders.map { it.name })
    }
}
