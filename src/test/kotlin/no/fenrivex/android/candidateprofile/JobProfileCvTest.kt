/*
 * Opens the CV tab of the job profile editor through the router for the signed-in user and checks
 * that edits reach the profile CandidateProfileEndpoints holds. The first test goes through the
 * UI: openCv waits for the employer "Fjord Data AS", and the test then adds an employment and
 * reads it back from the endpoint. The second test skips the UI and calls JobProfileRepository
 * from Koin inside runBlocking, checking how a course given only a name is stored.
 */
package no.fenrivex.android.candidateprofile

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.awaitText
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsTab
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.CandidateProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The CV editor as the router opens it (JobScreens.JobProfileComponents), over the stand-in's job profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class JobProfileCvTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        // Runs before every test, ahead of the sign-in each test performs.
        GwStandInServer.start()
    }

    private fun awaitText(text: String) = compose.awaitText(text, substring = true)

    /**
     * Waiting for "Fjord Data AS" makes sure the profile's sections are on screen before a test
     * counts the Add buttons, whose order depends on them.
     */
    private fun openCv() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // JobProfileComponentsTab.CV picks the tab the components screen opens on.
        activity.getNavigator().set(activity, JobScreens.JobProfileComponents(JobProfileComponentsTab.CV))
        awaitText("Fjord Data AS")
    }

    @Test
    fun anAddedEmploymentIsKeptAndShown() {
        openCv()
        // The work experience section holds the stand-in's employment, then its Add button.
        compose.onAllNodesWithText("Add")[2].performClick()
        awaitText("Job title")
        // The fields are found by their label text and typed into, title first and then employer,
        // before the first Save is pressed.
        compose.onAllNodesWithText("Job title")[0].performTextInput("Lead engineer")
        compose.onAllNodesWithText("Employer")[0].performTextInput("Corner Shop")
        compose.onAllNodesWithText("Save")[0].performClick()
        // Waiting for the new title makes sure the saved employment is shown before the stored
        // data is read.
        awaitText("Lead engineer")
        // The profile map is read straight from CandidateProfileEndpoints, so the check covers
        // what was stored, not only what the screen shows.
        val employments = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)["employments"] as List<*>
        // Title and company must match on the same entry, so two separate entries holding one
        // value each would not pass.
        assertTrue(employments.any { (it as Map<*, *>)["title"] == "Lead engineer" && it["company"] == "Corner Shop" })
    }

    @Test
    fun aCourseSavedWithOnlyItsNameStoresNoNullText() = runBlocking {
        GlobalContext.get().get<LocalSignIn>().login()
        // Only the name is given; the three nulls are the case under test.
        GlobalContext.get().get<JobProfileRepository>().addCourseOrCertification("Forklift licence", null, null, null)
        val courses = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)["coursesAndCertifications"] as List<*>
        // single fails if no course or more than one course carries this name, so a course with
        // the same name left by an earlier test would also fail it.
        val course = courses.map { it as Map<*, *> }.single { it["name"] == "Forklift licence" }
        // A null turned into the text "null" on the way to the endpoint would show up among the
        // course's values; this checks every field of the course for it.
        assertTrue(course.values.none { it == "null" })
    }
}
