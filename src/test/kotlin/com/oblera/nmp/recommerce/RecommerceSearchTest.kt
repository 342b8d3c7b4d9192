package com.oblera.nmp.recommerce

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Recommerce search, through the app's router and deep links, with the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class RecommerceSearchTest {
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
    private fun View.texts(): List<String> = when (this) {
        is RootForTest -> {
            measureAndLayoutForTest()
            semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun View.await(what: String, condition: (List<String>) -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition(texts())) {
            check(System.currentTimeMillis() < end) { "no $what: ${texts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun theLegalLinkAndTheRouterShowTheRecommerceLegalText() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://recommerce-search/legal"))
        val linked = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get()
        linked.window.decorView.await("legal text from the link") {
            "Price" in it && "Prices are as the seller gives them; shipping is not included." in it
        }

        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, RecommerceSearchScreens.Legal)
        val screen = activity.window.decorView
        screen.await("legal text from the router") { "Placement" in it && "Distance" in it }
        activity.navigator.goBack(activity)
        screen.await("screen under the legal text") { "Placement" !in it }
    }
}
