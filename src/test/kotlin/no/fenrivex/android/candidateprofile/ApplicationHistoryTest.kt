/*
 * Opens the application history in NmpActivity by setting JobScreens.ApplicationHistory on the
 * activity's navigator, after signing the test user in through the app's Koin. It then waits for
 * the applications GwStandInServer holds for that user. createEmptyComposeRule finds the
 * activity's Compose content without setting content itself.
 */
package no.fenrivex.android.candidateprofile

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.awaitText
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

    /**
     * Reads the tree once without waiting; used only after the awaits have passed.
     */
    private fun found(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun listsTheUsersApplications() {
        // Signs in before the activity is built.
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.ApplicationHistory)
        compose.awaitText("Backend developer")
        compose.awaitText("Store manager")
        // The heading counts the user's three applications.
        compose.awaitText("Sent applications (3)")
        // another user's application is not the signed-in user's
        assertFalse(found("Electrician"))
    }
}
