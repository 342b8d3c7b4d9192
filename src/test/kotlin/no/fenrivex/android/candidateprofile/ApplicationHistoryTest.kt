package no.fenrivex.android.candidateprofile

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The application history as the router opens it (JobScreens.ApplicationHistory), from the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class ApplicationHistoryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    private fun found(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun awaitText(text: String) {
        val end = System.currentTimeMillis() + 20_000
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
    fun listsTheUsersApplications() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.ApplicationHistory)
        awaitText("Backend developer")
        awaitText("Store manager")
        awaitText("Sent applications (3)")
        // another user's application is not the signed-in user's
        assertFalse(found("Electrician"))
    }
}
