package com.oblera.nmp.follow

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.FollowEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TrustEndpoints
import no.fenrivex.storage.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The following page as My page opens it (SettingsScreens.FollowedUsers) over the stand-in follow service. */
@RunWith(RobolectricTestRunner::class)
class FollowPageTest {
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
        FollowEndpoints.reset()
    }

    /** Every window's views: the page and the bottom sheet's own window. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // Reads the private mViews field of WindowManagerGlobal by reflection; it holds the root
        // view of every attached window. toList copies it, so later window changes do not alter
        // the returned list.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> {
            // Measures and lays out first, so the semantics reflect the latest composition.
            measureAndLayoutForTest()
            // Merged nodes fold a button's child texts into the clickable node, which is the node
            // click() has to find.
            semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    private fun nodes() = windows().flatMap { it.nodes() }

    private fun texts(): List<String> = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun await(what: String, condition: (List<String>) -> Boolean) {
        // Gives up after 120 s, and the failure message lists every text visible at that moment.
        val end = System.currentTimeMillis() + 120_000
        while (!condition(texts())) {
            check(System.currentTimeMillis() < end) { "no $what: ${texts()}" }
            // idleFor moves the main looper's clock 100 ms ahead and runs the tasks that fall due;
            // the sleep lets background threads such as network calls make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Takes the last node that has both the text and a click action, so when the same text appears
     * twice the node from the later listed window wins. Throws if no node matches, and does
     * nothing if the action is null.
     */
    private fun click(text: String) = nodes().last { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && SemanticsActions.OnClick in node.config }
        .config[SemanticsActions.OnClick].action?.invoke()

    private fun openMyPage(controller: ActivityController<NmpActivity>, screen: SettingsScreens) {
        val activity = controller.get()
        // Switches to the My page tab and idles so that tab's navigation settles before the screen
        // is set on it.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.mypage_graph
        shadowOf(Looper.getMainLooper()).idle()
        activity.getNavigator().set(activity, screen)
    }

    @Test
    fun followingAUserFromTheirProfileListsThemUnderFollowing() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        GlobalContext.get().get<LocalSignIn>().login()
        // the follow callout seen before: its popup's frames never settle under Robolectric
        GlobalContext.get().get<UserPreferences>().setBoolean("public-profile-follow-popup-displayed", true)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://user/public_profile/${TrustEndpoints.SELLER_ID}")))
        await("the profile's follow button") { "Sells bikes and books." in it && "Follow" in it }
        click("Follow")
        await("the unfollow button") { "Unfollow" in it }
        openMyPage(controller, SettingsScreens.FollowedUsers)
        await("the followed user") { "Following (1)" in it && "Sam Seller" in it }
        // follows maps a follower's id to the ids they follow; toSet ignores order and duplicates.
        assertEquals(setOf(TrustEndpoints.SELLER_ID), FollowEndpoints.follows[GwStandInServer.TEST_USER_ID]?.toSet())
    }

    @Test
    fun theFollowersTabListsAFollowerAndBlockingThemRemovesThem() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        GlobalContext.get().get<LocalSignIn>().login()
        openMyPage(controller, SettingsScreens.FollowedUsers)
        await("the tabs") { "Following (0)" in it && "Followers (1)" in it }
        click("Followers (1)")
        await("the follower") { "Kim Buyer" in it }
        click("Remove")
        await("the block sheet") { "Remove follower?" in it }
        click("Remove follower")
        await("no follower") { "Followers (0)" in it && "Kim Buyer" !in it }
        // No follower set still contains the test user, so after blocking no one follows them.
        assertTrue(FollowEndpoints.follows.values.none { GwStandInServer.TEST_USER_ID in it })
    }
}
