/*
 * Opens job search's legacy result page, new result page and legal pages in NmpActivity, with the
 * results served by GwStandInServer. Pages are reached either through the navigator with search
 * parameters or by delivering a VIEW intent with a deep link. The private texts helper collects
 * the text of every Compose root in the view tree. The private await helper re-reads those texts
 * while advancing the main looper until a condition holds or two minutes pass.
 */
package com.oblera.nmp.job.search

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
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.job.search.featureflags.JobFeatureFlags
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Job search's screens as the app opens them by link, over the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class JobSearchTest {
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

    @After
    fun tearDown() {
        GwStandInServer.shutdown()
    }

    /**
     * Compose roots are measured and laid out first so their semantics match the current content;
     * the tree is read unmerged so each text node counts as its own entry.
     */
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
        // Gives up after 120 000 ms and puts the last texts seen into the failure message.
        val end = System.currentTimeMillis() + 120_000
        while (!condition(texts())) {
            check(System.currentTimeMillis() < end) { "no $what: ${texts()}" }
            // Moves the paused main looper's clock ahead by 100 ms so that posted work and delays
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep gives threads outside the looper, such as network calls, time
            // to deliver.
            Thread.sleep(20)
        }
    }

    private fun open(link: String): View {
        // Starts the activity normally first, so the deep link arrives as a new intent to an
        // activity that is already running.
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        return controller.get().window.decorView
    }

    @Test
    // A tall screen: the gathered nurse ad comes under the box that saves the search.
    @Config(qualifiers = "h2000dp")
    fun theLegacyResultPageShowsTheJobAdsThatMatchItsQueryAndItsLegalText() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("q" to listOf("nurse")), SearchKey.SEARCH_ID_JOB_FULLTIME))
        // Both the ad heading and its place must show before the check on the next line, which
        // would pass too early on an empty page.
        activity.window.decorView.await("the nurse's job ad") { "Nurse, night shifts" in it && "Vestby" in it }
        check("Android developer in a small team" !in activity.window.decorView.texts())

        // Tapping the ordering link opens the legal text over the results page.
        activity.window.decorView.tap("How the search results are ordered")
        activity.window.decorView.await("the legal text over the page") { "About the search results" in it && "Relevance" in it }
    }

    @Test
    fun withTheNewJobSearchOnAJobSearchOpensTheNewPageWithTheJobAdsThatMatchItsQueryAndItsLegalText() {
        // The new page needs both the system property and the JobFeatureFlags override in Koin;
        // the finally block clears the property.
        System.setProperty("nmp.feature.JOBS_SEARCH_PAGE_NEW", "true")
        try {
            loadKoinModules(module { single { JobFeatureFlags(isJobNewSearchEnabled = true) } })
            val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            activity.navigator.set(activity, GlobalScreens.SearchList(mapOf("q" to listOf("nurse")), SearchKey.SEARCH_ID_JOB_FULLTIME))
            activity.window.decorView.await("the new page's nurse job ad") { "Job search" in it && "Nurse, night shifts" in it }
            check("Android developer in a small team" !in activity.window.decorView.texts())

            activity.window.decorView.tap("How the search results are ordered")
            activity.window.decorView.await("the legal text over the page") { "About the search results" in it && "Relevance" in it }
        } finally {
            System.clearProperty("nmp.feature.JOBS_SEARCH_PAGE_NEW")
        }
    }

    @Test
    fun theLegalLinksOfBothResultPagesShowTheJobSearchLegalText() {
        // Each legal link opens in its own new activity, and each must show the same legal text.
        for (link in listOf("app://job-search/legal", "app://job-new-search/legal")) {
            open(link).await("legal text at $link") {
                "About the search results" in it && "Relevance" in it && it.any { text -> text.startsWith("The other job ads are ordered") }
            }
        }
    }
}
