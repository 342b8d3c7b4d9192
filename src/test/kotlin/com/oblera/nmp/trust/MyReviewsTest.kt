package com.oblera.nmp.trust

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import com.oblera.nmp.start.awaitText
import com.oblera.nmp.start.screen
import com.oblera.nmp.start.type
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackViewModel
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewAcknowledged
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TrustEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** My reviews (My page's reviews list) as the router opens it, over the stand-in trust services. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class MyReviewsTest {
    /**
     * An empty rule: it launches no activity and finds the Compose content of the one
     * openMyReviews builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            // Started once before the first activity, as the Application's tracker needs its
            // server.
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        TrustEndpoints.reset()
    }

    /**
     * A getter, so each read looks up trade-1 again and sees the reply the screen sent; the review
     * keyed by SELLER_ID is the one the test user received.
     */
    private val receivedReview get() = TrustEndpoints.trades.first { it.id == "trade-1" }.reviews.getValue(TrustEndpoints.SELLER_ID)

    private fun openMyReviews(): View {
        // The activity is set up before the sign-in, and the screen is opened only after both.
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = controller.get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.mypage_graph
        // Idling the main looper lets the tab switch finish before the navigator is set to the
        // reviews list.
        shadowOf(Looper.getMainLooper()).idle()
        activity.getNavigator().set(activity, SettingsScreens.PrivateFeedbackList)
        val screen = activity.window.decorView
        // Both texts must be on the screen at once, so the pending trade and the received review
        // have both loaded.
        screen.awaitTexts("the pending trade and the received review") { "How was buying from Sam Seller?" in it && "Quick payment, nice buyer." in it }
        return screen
    }

    /** Waits until the screen's texts satisfy [condition], moving on the Compose clock, which the rule drives. */
    private fun View.awaitTexts(what: String, condition: (List<String>) -> Boolean) =
        await(what, shown = { texts() }) { compose.mainClock.advanceTimeBy(100); condition(texts()) }

    @Test
    fun aReplyToAReceivedReviewIsSentAndShown() {
        val screen = openMyReviews()
        screen.tap("Reply")
        screen.awaitTexts("the reply field") { "Send reply" in it }
        screen.type("Your reply", "Thanks, Sam!")
        // The counter reads "12 / 500" because "Thanks, Sam!" is 12 characters, which shows the
        // whole reply reached the field.
        screen.awaitTexts("the typed reply") { "12 / 500" in it }
        screen.tap("Send reply")
        screen.awaitTexts("the reply shown") { "Your reply was sent" in it && "Delete reply" in it }
        assertEquals("Thanks, Sam!", receivedReview.reply?.text)
    }

    /**
     * A check, not an assertion: true when at least one node matches, so it can serve as an await
     * condition.
     */
    private fun shown(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** The report sheet: Continue waits for both answers, and a claim over 500 characters is flagged on the field before a shorter one is sent. */
    @Test
    fun aReportNeedsBothAnswersAndFlagsATooLongClaim() {
        val screen = openMyReviews()
        screen.tap("Report")
        compose.awaitText("Report the review")
        // Of the nodes reading "Report the review", only the clickable one is tapped.
        compose.onNode(hasText("Report the review") and hasClickAction()).performClick()
        compose.awaitText("Did the trade happen?")
        // The sheet's own buttons: another window of the app may show a "Continue" too.
        val inSheet = hasAnyAncestor(hasAnyDescendant(hasText("Did the trade happen?")))
        val next = hasText("Continue") and hasClickAction() and inSheet
        // Index 0 is the first question's "Yes"; Continue must still be disabled after answering
        // just that one.
        compose.onAllNodes(hasText("Yes") and hasClickAction() and inSheet)[0].performClick()
        // Waiting for the selection keeps the disabled-Continue assertion from running before the
        // first answer is applied.
        await("the trade answered", shown = { compose.screen() }) { shown(hasText("Yes") and isSelected()) }
        compose.onNode(next).assertIsNotEnabled()
        // Index 1 is the second question's "Yes"; with both answered Continue is awaited as
        // enabled.
        compose.onAllNodes(hasText("Yes") and hasClickAction() and inSheet)[1].performClick()
        await("continue enabled", shown = { compose.screen() }) { shown(next and isEnabled()) }
        compose.onNode(next).performClick()
        compose.awaitText("What is wrong with the review?")
        val claim = hasSetTextAction() and hasText("What is wrong with the review?")
        // 501 characters is one past the 500 limit, so the counter reads "501 / 500" followed by
        // "Too long".
        compose.onNode(claim).performTextReplacement("x".repeat(501))
        compose.awaitText("501 / 500 Too long", substring = true)
        compose.onNode(claim).performTextReplacement("The review names the wrong bike.")
        // "The review names the wrong bike." is 32 characters, so the counter must read "32 / 500"
        // with the error gone.
        await("the error gone", shown = { compose.screen() }) { shown(hasText("32 / 500", substring = true)) && !shown(hasText("Too long", substring = true)) }
        compose.onNodeWithText("Send report").performClick()
        screen.awaitTexts("the review reported") { "Reported" in it }
        // The set comparison checks that only the test user disputed trade-1.
        assertEquals(setOf(GwStandInServer.TEST_USER_ID), TrustEndpoints.trades.first { it.id == "trade-1" }.disputed.toSet())
    }

    @Test
    fun deletingAGivenReviewRemovesIt() {
        val trade = TrustEndpoints.trades.first { it.id == "trade-1" }
        // Seeds a review written by the test user on trade-1, so it shows among the given reviews.
        trade.reviews[GwStandInServer.TEST_USER_ID] =
            TrustEndpoints.Review("review-mine", GwStandInServer.TEST_USER_ID, 1f, "Nice bike.", System.currentTimeMillis())
        openMyReviews()
        val viewModel = GlobalContext.get().get<PrivateFeedbackViewModel>()
        // Collected on the main thread, as the screen collects it (the wait idles the main looper).
        val scope = CoroutineScope(Dispatchers.Main)
        // collect() with no action only keeps the flow collected, so viewState keeps updating
        // while the test reads it.
        scope.launch { viewModel.viewStateFlow.collect() }
        try {
            // This await has no shown lambda; it reads the view model's state, not the screen.
            await("the given review") { viewModel.viewState.value.givenState.items.any { it is GivenReview } }
            // The delete is sent as the event the acknowledged dialog would send, skipping the
            // dialog itself.
            viewModel.onEvent(DeleteReviewAcknowledged("review-mine"))
            await("the deleted message") { viewModel.viewState.value.snackbarMessage == "Your review was deleted" }
            assertEquals(emptyList<GivenReview>(), viewModel.viewState.value.givenState.items.filterIsInstance<GivenReview>())
            assertNull(trade.reviews[GwStandInServer.TEST_USER_ID])
        } finally {
            // Cancelled in finally so the collector does not outlive the test, even when an await
            // times out.
            scope.cancel()
        }
    }
}
