package com.oblera.nmp.realestate

import android.content.Intent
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
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The real-estate front page (GlobalScreens.RealEstateFrontpage through the app's router): its tabs from the stand-in gateway, and the package comparison its sale tip opens. */
@RunWith(RobolectricTestRunner::class)
class RealEstateFrontpageTest {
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

    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> {
            measureAndLayoutForTest()
            semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).toList()
        }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun View.texts(): List<String> = nodes().flatMap { it.texts() }

    private fun View.await(what: String, condition: (List<String>) -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition(texts())) {
            check(System.currentTimeMillis() < end) { "no $what: ${texts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun View.click(text: String) {
        val node = nodes().first { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theFrontPageShowsItsTabsFromTheGatewayAndTheSaleTipComparesThePackages() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.RealEstateFrontpage)
        val screen = activity.window.decorView
        // Logged out: the markets, tools, recommendations and popular ads, and the login prompt in place of the personal lists.
        screen.await("sale tab") {
            listOf("For sale", "For rent", "Homes", "Plots", "Draw on the map", "Recommended for you", "Popular ads", "Detached house with a garden", "Log in").all(it::contains)
        }
        screen.click("For rent")
        screen.await("rent tab") { listOf("Homes to rent", "Move in from", "Bright flat by the park").all(it::contains) && "Plots" !in it }
        screen.click("For sale")
        screen.await("sale tip") { "Selling your home?" in it }
        screen.click("Selling your home?")
        // Collapsed, a package lists only its minified features.
        screen.await("packages") { listOf("Compare the listing packages", "Basic", "Plus", "Premium", "Most popular").all(it::contains) && "Shown on social media" !in it }
        screen.nodes().filter { "See all features" in it.texts() }.last().config[SemanticsActions.OnClick].action!!.invoke()
        screen.await("premium's features") { "Shown on social media" in it && "See less" in it }
    }
}
