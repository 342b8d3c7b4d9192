/*
 * Drives the job smart search chat in Robolectric. Each test builds NmpActivity, routes it to the
 * JobSmartSearch screen through the navigator, and then reads and acts on the Compose semantics
 * tree of the decor view through the shared helpers (await, tap, type, nodes, texts).
 * GwStandInServer is started and JobSearchEndpoints reset before each test, and the server is shut
 * down after it, so what the endpoints record can be compared with whole lists. The pulse tracker
 * server starts once for the class, before any test runs.
 */
package com.oblera.nmp.job.search.smartsearch

import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import com.oblera.nmp.start.type
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.JobSearchEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The job smart search chat as the router opens it, answered by the stand-in gateway from the job ads it holds. */
@RunWith(RobolectricTestRunner::class)
class JobSmartSearchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            // Runs once per test class, before the first @Before, so every test finds the tracker
            // server running.
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        // Reset runs after start in every test. The assertions below compare smartSearchMessages
        // and smartSearchFeedback with complete one-element lists, so they rely on this reset
        // dropping whatever an earlier test left behind.
        JobSearchEndpoints.reset()
    }

    @After
    fun tearDown() {
        GwStandInServer.shutdown()
    }

    private fun openSmartSearch(): View {
        // setup() takes the activity through create, start and resume, so its window and navigator
        // exist before the screen is set.
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, GlobalScreens.JobSmartSearch(isJobProfilePresent = false))
        // The decor view is the root that the semantics helpers search, so every later lookup sees
        // the whole window.
        return activity.window.decorView
    }

    /** Writes [message] in the input field and sends it with the keyboard's send key. */
    private fun View.send(message: String) {
        type("Describe the job you want", message)
        // The first node that carries OnImeAction stands for the input field, and invoking that
        // action acts as the keyboard's send key. If no node has the action, first throws
        // NoSuchElementException; if the action is null, !! throws.
        nodes().first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
    }

    @Test
    fun anExampleSearchIsAnsweredWithTheJobAdsThatMatchItsWordsAndAThumbsUpIsKept() {
        val screen = openSmartSearch()
        // the examples come from the server, one for each job ad it holds
        screen.await("the server's search examples") { "Tell us what job you are looking for" in it && "Nurse in Vestby" in it }
        // Tapping an example sends its text as the chat message, as the assertion on
        // smartSearchMessages below confirms.
        screen.tap("Nurse in Vestby")
        screen.await("the answer with the nurse's job ad") { "Nurse, night shifts" in it && it.any { t -> t.startsWith("I found 1 job ads") } }
        // The developer ad shares no words with the example, so it must be absent from the answer.
        assert("Android developer in a small team" !in screen.texts())
        // Exactly one message reached the gateway, and its text is the example's text unchanged.
        assertEquals(listOf("Nurse in Vestby"), JobSearchEndpoints.smartSearchMessages)

        // the thumbs up beside the question is the first button after it
        val nodes = screen.nodes()
        // drop skips every node before the question, and first then takes the first clickable node
        // after it. If the question is missing, indexOfFirst returns -1 and drop(-1) throws
        // IllegalArgumentException.
        nodes.drop(nodes.indexOfFirst { "Was this answer useful?" in it.texts() }).first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.await("the thanks for the feedback") { "Thanks for your feedback" in it }
        // The whole feedback list is compared, so exactly one feedback must have been sent, liked
        // and without a reason.
        assertEquals(listOf(JobSearchEndpoints.SmartSearchFeedback("0", liked = true, reason = null)), JobSearchEndpoints.smartSearchFeedback)
    }

    @Test
    fun anAnswersPlaceFilterShowsOnlyTheJobAdsOfThatPlace() {
        val screen = openSmartSearch()
        screen.await("the input field") { "Describe the job you want" in it }
        // A query that names both jobs, so the answer holds ads from more than one place, and
        // those places appear as filters.
        screen.send("nurse or developer")
        screen.await("both job ads and their places' filters") {
            "Nurse, night shifts" in it && "Android developer in a small team" in it && "Bergen" in it && "All" in it
        }
        // Tapping a place filter narrows the answer already shown; no new message is typed.
        screen.tap("Bergen")
        // The filter is judged by the nurse ad going away while the Bergen ad stays.
        screen.await("the Bergen job ad alone") { "Android developer in a small team" in it && "Nurse, night shifts" !in it }
    }
}
