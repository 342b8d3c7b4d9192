package com.oblera.nmp.trust

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.talvimex.feedback.ui.feedbackinput.navigation.TrustScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TrustEndpoints
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Review a trade as the router opens it (TrustScreens.FeedbackInput): what a review is for, then the trade's first question. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class FeedbackInputTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
        TrustEndpoints.reset()
    }

    private fun found(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun awaitText(text: String) {
        val end = System.currentTimeMillis() + 120_000
        while (!found(text)) {
            check(System.currentTimeMillis() < end) {
                val roots = compose.onAllNodes(isRoot())
                "timed out waiting for $text:\n" + roots.fetchSemanticsNodes().indices.joinToString("\n") { roots[it].printToString() }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun theRouterOpensTheTradesReviewAtItsFirstQuestion() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, TrustScreens.FeedbackInput("trade-2"))
        awaitText("Review your trade")
        compose.onNodeWithText("Start").performClick()
        awaitText(TrustEndpoints.questions.first().second)
    }
}
