/*
 * Signs in, builds NmpActivity and routes it to JobScreens.JobProfileSalary. It then checks that
 * the salary's title and its link to a role in the job profile are shown, using the profile
 * GwStandInServer serves, which is started before each test.
 */
package no.fenrivex.android.candidateprofile

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.awaitText
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The job profile's salaries as the router opens them (JobScreens.JobProfileSalary), from the stand-in's job profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class JobProfileSalaryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        // Runs before every test, ahead of the sign-in in the test body.
        GwStandInServer.start()
    }

    private fun awaitText(text: String) = compose.awaitText(text, substring = true)

    @Test
    fun showsTheProfilesSalaries() {
        // Sign-in comes before the activity is built, so the page opens for the signed-in user.
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, JobScreens.JobProfileSalary)
        // Both waits match on a substring, so each expected text may sit inside a longer line.
        awaitText("Software developer")
        // The second text checks the link to the profile's role, not only the salary's own title.
        awaitText("Linked to Backend developer in your job profile")
    }
}
