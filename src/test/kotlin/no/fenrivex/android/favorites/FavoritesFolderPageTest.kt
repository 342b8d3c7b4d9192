package no.fenrivex.android.favorites

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.FavoritesEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.SearchView

/** The favourite folders page (GlobalScreens.FavoritesFolders through the app's router) lists the user's folders from the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class FavoritesFolderPageTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        // Runs before each test, so every test starts from the favourites data seeded below.
        GwStandInServer.start()
        FavoritesEndpoints.reset()
        // Item 900001 shows as "Listing 1" and 900002 as "Listing 2", as the deletes below
        // confirm. By creation time (1 000 against 2 000) Listing 2 is the newer save, while
        // 900001's update at 5 000 puts Listing 1 first in the default last-updated order.
        FavoritesEndpoints.folders += FavoritesEndpoints.Folder(2, "Bikes").apply {
            items += FavoritesEndpoints.Item(900001, "ad", created = 1_000).apply { updated = 5_000 }
            items += FavoritesEndpoints.Item(900002, "ad", created = 2_000)
        }
    }

    /** Runs [action] on the nearest node at or above the first node that [pick] chooses. */
    private fun View.perform(action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>, pick: (SemanticsNode) -> Boolean) {
        // Walks from the first unmerged node that pick accepts up through its parents and stops at
        // the first whose config holds the action, so a text node inside a clickable row resolves
        // to the row; first throws if no node matches or no ancestor carries the action.
        val node = generateSequence(nodes(merged = false).first(pick)) { it.parent }.first { action in it.config }
        // The semantics API makes the action's lambda nullable, so !! fails loudly if a node
        // declares the action without a handler.
        node.config[action].action!!.invoke()
    }

    private fun openFoldersPage(): View {
        // A fresh activity, started with the launcher intent and taken through create, start and
        // resume by setup().
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Signing in before navigating makes the page load the user's folders rather than the
        // login prompt that signedOutTheFoldersPageAsksToLogIn expects.
        GlobalContext.get().get<LocalSignIn>().login()
        // The folders page is reached by way of My page, with the main looper idled in between so
        // that the first navigation's posted work runs before the second.
        activity.navigator.set(activity, GlobalScreens.MyPage)
        shadowOf(Looper.getMainLooper()).idle()
        activity.navigator.set(activity, GlobalScreens.FavoritesFolders)
        // Returns the window's root view once its texts include both "Favourites" and "Bikes".
        return activity.window.decorView.also { screen ->
            screen.await("no folders") { it.containsAll(listOf("Favourites", "Bikes")) }
        }
    }

    @Test
    fun theFoldersPageListsTheUsersFolders() {
        // The wait inside openFoldersPage is the whole assertion: it fails if the two folder names
        // never show.
        openFoldersPage()
    }

    /** The heart on a listing's page, signed in: the sheet lists the user's folders, a tap on one saves the listing there, and the folders page counts it. */
    @Test
    fun theHeartOnAListingsPageSavesItInTheFolderPickedWhichTheFoldersPageCounts() {
        // A second reset undoes setUp's seeding here; the wait below calls single() on the
        // folders, so the test relies on exactly one folder remaining, which is the sheet's first
        // row.
        FavoritesEndpoints.reset()
        GlobalContext.get().get<LocalSignIn>().login()
        // Opens the page of listing 900001 by deep link; the seller's other listings on it include
        // "Listing 2".
        val screen = openLink("app://objectpage?adId=900001")
        screen.await("the seller's other listings") { "Listing 2" in it }
        // The heart is found by a content description containing "Favourite" and clicked through
        // its own node or its nearest clickable ancestor.
        screen.perform(SemanticsActions.OnClick) { node -> "Favourite" in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        // The folder sheet is a classic dialog; the wait ends once its RecyclerView has laid out a
        // first row.
        await("the sheet's folders") { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.folder_recyclerview)?.getChildAt(0) != null }
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.folder_recyclerview).getChildAt(0).performClick()
        await("the saved listing") { FavoritesEndpoints.folders.single().items.isNotEmpty() }
        // My page's favourites: the folders page
        val activity = ActivityUtils.getActivity(screen.findViewById<View>(android.R.id.content)) as NmpActivity
        activity.navigator.set(activity, GlobalScreens.MyPage)
        shadowOf(Looper.getMainLooper()).idle()
        activity.navigator.set(activity, GlobalScreens.FavoritesFolders)
        // Back on the folders page, the folder counts one favourite, the listing just saved.
        screen.await("the folder's count") { "1 favourite" in it }
    }

    /** Signed out, the page shows the login prompt, not a blank page. */
    @Test
    fun signedOutTheFoldersPageAsksToLogIn() {
        // There is no login here, unlike in openFoldersPage, so the same navigation lands signed
        // out.
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.MyPage)
        shadowOf(Looper.getMainLooper()).idle()
        activity.navigator.set(activity, GlobalScreens.FavoritesFolders)
        // The expected prompt is read from resources, and the wait needs it to appear alongside
        // "Favourites".
        val login = activity.getString(com.oblera.nmp.warp.R.string.login_title)
        activity.window.decorView.await("no login prompt") { login in it && "Favourites" in it }
    }

    /** A long press selects a folder; the edit-mode toolbar counts it and its bin deletes it on the server. */
    @Test
    fun theEditModeToolbarDeletesTheSelectedFolder() {
        val screen = openFoldersPage()
        // Long-presses the node whose text list holds "Bikes", or its nearest ancestor that
        // accepts long clicks.
        screen.perform(SemanticsActions.OnLongClick) { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Bikes" } }
        screen.await("no edit-mode toolbar") { "1 selected" in it }
        screen.perform(SemanticsActions.OnClick) { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Bin") }
        // The deletion shows three ways at once: Bikes gone, Favourites kept and the selection
        // count cleared.
        screen.await("folder not deleted") { "Bikes" !in it && "Favourites" in it && "1 selected" !in it }
        // Id 2 is the Bikes folder seeded in setUp.
        check(FavoritesEndpoints.folders.none { it.id == 2L }) { "the server still holds the folder" }
    }

    /** The headings of the folder item page's rows, top to bottom. */
    private fun View.headings(): List<String> {
        // Returns an empty list while the item list is not on screen, so waits can call it before
        // the folder page opens.
        val list = findViewById<RecyclerView>(R.id.list) ?: return emptyList()
        // RecyclerView.childCount counts only attached rows, so this reads the rows laid out on
        // screen rather than every adapter item.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.heading).text.toString() }
    }

    /**
     * A tap on a folder opens its items (FavoritesFragment), last updated first; the search keeps the ones whose
     * heading holds the term; the sort sheet orders them by when they were saved; in edit mode a picked item is deleted on the server.
     */
    /** From the folders page, the Bikes folder's item page. */
    private fun openBikes(): View {
        val screen = openFoldersPage()
        // Tapping "Bikes" opens its items; Listing 1 before Listing 2 is the last-updated order
        // that follows from setUp's timestamps.
        screen.perform(SemanticsActions.OnClick) { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Bikes" } }
        await("no folder items", shown = { screen.headings() }) { screen.headings() == listOf("Listing 1", "Listing 2") }
        return screen
    }

    private fun View.row(heading: String): View {
        val list = findViewById<RecyclerView>(R.id.list)
        // Finds the laid-out row whose heading matches exactly; first throws if none does.
        return (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.heading).text == heading }
    }

    /** The folder's settings sheet, from the toolbar's overflow. */
    private fun View.settingsSheet(): android.app.Dialog {
        // Opens the overflow through the toolbar menu, then idles the looper so the sheet is shown
        // before the latest dialog is read.
        findViewById<FinnToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.overflow, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aFolderOpensItsItemsWhichSortAndLoseTheOnesDeletedInEditMode() {
        val screen = openBikes()
        val search = screen.findViewById<SearchView>(R.id.search_container)
        // The term is lowercase while the heading is "Listing 2", so the expected result relies on
        // a case-insensitive match.
        search.setText("listing 2")
        await("not searched", shown = { screen.headings() }) { screen.headings() == listOf("Listing 2") }
        // Clearing the term brings both rows back before sorting.
        search.setText("")

        screen.findViewById<View>(R.id.sort_button).performClick()
        // Sorting by saved time puts 900002 (created at 2 000) before 900001 (1 000), giving
        // Listing 2 then Listing 1, and the button then reads "Recently saved".
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sort_created).performClick()
        await("not sorted by saving time", shown = { screen.headings() }) { screen.headings() == listOf("Listing 2", "Listing 1") }
        check(screen.findViewById<TextView>(R.id.sort_button).text == "Recently saved")

        val toolbar = screen.findViewById<FinnToolbar>(R.id.toolbar)
        check(toolbar.title == "Bikes")
        screen.settingsSheet().findViewById<View>(R.id.settings_edit_list).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // In edit mode the delete action is visible but stays disabled until an item is picked.
        check(toolbar.menu.findItem(R.id.action_delete).let { it.isVisible && !it.isEnabled }) { "edit mode shows no disabled delete" }
        // In edit mode a tap selects the row instead of opening it, and the subtitle then counts
        // one.
        screen.row("Listing 1").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        check(toolbar.subtitle == "1 selected") { "subtitle ${toolbar.subtitle}" }
        toolbar.menu.performIdentifierAction(R.id.action_delete, 0)
        await("item not deleted", shown = { screen.headings() }) { screen.headings() == listOf("Listing 2") }
        // Only 900002 is left on the server, so the picked row, Listing 1, was 900001.
        check(FavoritesEndpoints.folders.first { it.id == 2L }.items.map { it.itemId } == listOf(900002L)) { "the server still holds the item" }
        // A finished delete ends edit mode and hides the action again.
        check(!toolbar.menu.findItem(R.id.action_delete).isVisible) { "edit mode did not end" }
    }

    /** A sold favourite opens its sold page, which shows it under the Sold ribbon. */
    @Test
    fun aSoldFavouriteOpensItsSoldPage() {
        FavoritesEndpoints.sold += 900002L
        val screen = openBikes()
        screen.row("Listing 2").performClick()
        // The ?. calls keep the condition false until the sold page's title view exists and shows
        // the listing's heading.
        await("no sold page") { screen.findViewById<TextView>(R.id.favorite_sold_title)?.text?.toString() == "Listing 2" }
        check(screen.findViewById<TextView>(R.id.favorite_sold_status_ribbon).let { it.isShown && it.text == "Sold" })
    }

    /** The settings sheet's rename renames the folder on the server and in the title; an item's own sheet deletes it. */
    @Test
    fun aFolderRenamedInItsSettingsSheetKeepsItsNameAndAnItemsSheetDeletesIt() {
        val screen = openBikes()
        // The looper is idled after the tap so that the rename input dialog is the latest dialog.
        screen.settingsSheet().findViewById<View>(R.id.settings_change_name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // AlertDialog.findViewById returns a nullable view, hence the !!.
        dialog.findViewById<android.widget.EditText>(R.id.input_field)!!.setText("Cycling")
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val toolbar = screen.findViewById<FinnToolbar>(R.id.toolbar)
        await("not renamed", shown = { toolbar.title }) { toolbar.title == "Cycling" }
        check(FavoritesEndpoints.folders.first { it.id == 2L }.name == "Cycling") { "the server keeps the old name" }

        // Each row has its own settings button, which opens that item's sheet. Its delete asks for
        // confirmation in a further AlertDialog, which is accepted with the positive button.
        screen.row("Listing 1").findViewById<View>(R.id.settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.settings_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // After the confirmation Listing 1 is gone from the list and only 900002 remains on the
        // server.
        await("item not deleted", shown = { screen.headings() }) { screen.headings() == listOf("Listing 2") }
        check(FavoritesEndpoints.folders.first { it.id == 2L }.items.map { it.itemId } == listOf(900002L))
    }
}
