package com.oblera.nmp.job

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
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.JobEndpoints
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The new job ad page as its deep link opens it in the app, with the ad from the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class NewJobItemPageScreenTest {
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
        JobEndpoints.reset()
    }

    @After
    fun tearDown() {
        GwStandInServer.shutdown()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.texts(): List<String> = when (this) {
        is RootForTest -> {
            measureAndLayoutForTest()
            semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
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

    private fun open(link: String): View {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        return controller.get().window.decorView
    }

    @Test
    fun aJobAdOpensWithItsTitleEmployerDeadlineAndDescription() {
        open("app://job/item_page?adId=700001").await("the job ad's page") {
            "Android developer" in it && "Fjordkode AS" in it && "Deadline: 31.01.2027" in it &&
                "We make apps for the west coast." in it
        }
    }

    @Test
    fun anAggregatedAdShowsItsSourceAndAnUnknownAdItsErrorState() {
        open("app://job/item_page?adId=700002").await("the aggregated ad's page") { "Nurse" in it && "From jobbsiden" in it }
        open("app://job/item_page?adId=799999").await("the error state") { "Something went wrong" in it && "Try again" in it }
    }
}
