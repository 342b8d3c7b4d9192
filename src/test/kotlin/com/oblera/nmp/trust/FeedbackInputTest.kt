package com.oblera.nmp.trust

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import arrow.core.getOrElse
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import com.oblera.nmp.start.screen
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.trust.feedback.FeedbackRepository
import com.oblera.nmp.trust.feedback.model.GivenFeedbackData
import com.talvimex.feedback.ui.feedbackinput.navigation.TrustScreens
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TrustEndpoints
import no.fenrivex.trustcomponent.api.TrustService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Review a trade as the router opens it (TrustScreens.FeedbackInput): what a review is for, each question, the comment, the send. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class FeedbackInputTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    /**
     * The empty rule starts no activity; it finds the Compose content of whatever activity the
     * test builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
        TrustEndpoints.reset()
    }

    /**
     * Matches only nodes under the tab tagged SELECTED_PAGER_TAB, so a question or a "Very good"
     * button on another composed page is not picked.
     */
    private val page = hasAnyAncestor(hasTestTag("SELECTED_PAGER_TAB"))

    /** Waits until the pager's current page shows [text], moving on the Compose clock for the pager's delayed scroll. */
    private fun awaitOnPage(text: String) = await(text, shown = { compose.screen() }) {
        // Each poll moves the Compose clock 100 ms, which is what lets the pager's delayed scroll
        // to the next page happen.
        compose.mainClock.advanceTimeBy(100)
        compose.onAllNodes(hasText(text) and page).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aReviewSentThroughTheScreensIsKeptListedAsGivenAndChangesTheSellersScore() {
        // Koin's global context is already started when the test body runs, so the sign-in and the
        // repositories below come from the app's own graph.
        val koin = GlobalContext.get()
        koin.get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, TrustScreens.FeedbackInput("trade-2"))
        compose.awaitText("Review your trade")
        compose.onNodeWithText("Start").performClick()
        // Each question is awaited on the current page before its rating is tapped; the
        // destructuring ignores each entry's key.
        TrustEndpoints.questions.forEach { (_, question) ->
            awaitOnPage(question)
            compose.onNode(hasContentDescription("Very good") and page).performClick()
        }
        awaitOnPage("What was the seller like?")
        // The comment field is the node on the current page that accepts text.
        compose.onNode(hasSetTextAction() and page).performTextReplacement("Great seller")
        compose.onNodeWithText("Send review").performClick()
        compose.awaitText("Thank you for your review!")

        // Reviews are keyed by the reviewer's id; getValue throws if the test user's review was
        // not stored.
        val kept = TrustEndpoints.trades.first { it.id == "trade-2" }.reviews.getValue(GwStandInServer.TEST_USER_ID)
        // Pairs let one assertion check both values: the typed comment and the score kept for
        // "Very good", 1f.
        assertEquals("Great seller" to 1f, kept.text to kept.score)
        // getOrElse rethrows the Left error, so a failed read fails the test with its own cause.
        val given = runBlocking { koin.get<FeedbackRepository>().getGivenFeedback() }.getOrElse { throw it }
        assertEquals("Great seller", given.items.filterIsInstance<GivenFeedbackData>().single { it.tradeId == "trade-2" }.review?.reviewText)
        val summary = runBlocking { koin.get<TrustService>().getSummary("sdrn:test:user:${TrustEndpoints.SELLER_ID}") }.body()!!
        assertEquals(2 to 0.875f, summary.numberOfReceivedFeedbacks to summary.overallScore)
    }

    @Test
    fun theTopBarsCloseButtonLeavesTheReview() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, TrustScreens.FeedbackInput("trade-2"))
        compose.awaitText("Leave a review")
        compose.onNode(hasContentDescription("Close")).performClick()
        // The close succeeds once no node reads "Leave a review", polling until then.
        await("the review to close", shown = { compose.screen() }) { compose.onAllNodes(hasText("Leave a review")).fetchSemanticsNodes().isEmpty() }
    }
}
