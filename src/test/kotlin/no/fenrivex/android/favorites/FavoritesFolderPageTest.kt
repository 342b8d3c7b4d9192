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
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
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
        GwStandInServer.start()
        FavoritesEndpoints.reset()
        FavoritesEndpoints.folders += FavoritesEndpoints.Folder(2, "Bikes")
    }

    /** Runs [action] on the nearest node at or above the first node that [pick] chooses. */
    private fun View.perform(action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>, pick: (SemanticsNode) -> Boolean) {
        val node = generateSequence(nodes(merged = false).first(pick)) { it.parent }.first { action in it.config }
        node.config[action].action!!.invoke()
    }

    private fun openFoldersPage(): View {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        GlobalContext.get().get<LocalSignIn>().login()
        activity.navigator.set(activity, GlobalScreens.MyPage)
        shadowOf(Looper.getMainLooper()).idle()
        activity.navigator.set(activity, GlobalScreens.FavoritesFolders)
        return activity.window.decorView.also { screen ->
            screen.await("no folders") { it.containsAll(listOf("Favourites", "Bikes")) }
        }
    }

    @Test
    fun theFoldersPageListsTheUsersFolders() {
        openFoldersPage()
    }

    /** A long press selects a folder; the edit-mode toolbar counts it and its bin deletes it on the server. */
    @Test
    fun theEditModeToolbarDeletesTheSelectedFolder() {
        val screen = openFoldersPage()
        screen.perform(SemanticsActions.OnLongClick) { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Bikes" } }
        screen.await("no edit-mode toolbar") { "1 selected" in it }
        screen.perform(SemanticsActions.OnClick) { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Bin") }
        screen.await("folder not deleted") { "Bikes" !in it && "Favourites" in it && "1 selected" !in it }
        check(FavoritesEndpoints.folders.none { it.id == 2L }) { "the server still holds the folder" }
    }
}
