package no.fenrivex.android.favorites

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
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

    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.texts(): List<String> = when (this) {
        is RootForTest -> {
            measureAndLayoutForTest()
            semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            }
        }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theFoldersPageListsTheUsersFolders() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        GlobalContext.get().get<LocalSignIn>().login()
        activity.navigator.set(activity, GlobalScreens.MyPage)
        shadowOf(Looper.getMainLooper()).idle()
        activity.navigator.set(activity, GlobalScreens.FavoritesFolders)
        val screen = activity.window.decorView
        val end = System.currentTimeMillis() + 60_000
        while (!screen.texts().containsAll(listOf("Favourites", "Bikes"))) {
            check(System.currentTimeMillis() < end) { "no folders: ${screen.texts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
