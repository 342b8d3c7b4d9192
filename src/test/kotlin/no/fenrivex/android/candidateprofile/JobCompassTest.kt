/*
 * Drives the job compass screens in NmpActivity and checks what each step writes into the test
 * user's profile in CandidateProfileEndpoints. setUp removes that profile, and the profile getter
 * reads it back through profileOf as maps and lists, which tests also seed. Helpers match text by
 * substring, and click waits for its text before clicking the first match. The CV test serves its
 * file through CvDocuments and the shadow content resolver and answers the picker's activity
 * result by hand.
 */
package no.fenrivex.android.candidateprofile

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.CandidateProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The job compass as the router opens it and its steps hand on, over the stand-in's job profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class JobCompassTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
        // The tests expect the profile to come back with one employment, since adding one gives
        // two.
        CandidateProfileEndpoints.profiles.remove(GwStandInServer.TEST_USER_ID)
    }

    /**
     * A getter, so each read sees the latest profile.
     */
    private val profile get() = CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)

    private fun found(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun awaitText(text: String) = compose.awaitText(text, substring = true)

    private fun click(text: String) {
        awaitText(text)
        // Clicks the first node when the text matches several.
        compose.onAllNodesWithText(text, substring = true)[0].performClick()
    }

    private fun open(screen: JobScreens): NmpActivity {
        // Signs in before the activity is built, then routes to the given screen.
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, screen)
        return activity
    }

    /** The file the picker hands back: a text CV, named as a document provider names it. */
    class CvDocuments : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the URI and projection; one row of name "cv.txt" and the CV's length, which
         * equals its byte count for this ASCII text.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>("cv.txt", CV.length)) }
        override fun getType(uri: Uri) = "text/plain"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aCvChosenOnTheLandingIsReadIntoTheProfileAndTheCompassGoesOn() {
        val cv = Uri.parse("content://test.cv/cv.txt")
        // The authority matches the cv URI above.
        Robolectric.setupContentProvider(CvDocuments::class.java, "test.cv")
        // Serves the CV text as the content of that URI.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(cv, CV.byteInputStream())
        val activity = open(JobScreens.JobCompassLanding)
        click("Start from your CV")
        // Waits until the landing has started the picker for a result.
        await("the file picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Answers the picker as the user's choice of the CV file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(cv))
        // One employment from the profile plus the one read from the CV.
        await("the CV read into the profile") { (profile["employments"] as List<*>).size == 2 }
        // The confetti plays for two seconds of the composition's clock before the compass goes on.
        await("the openness step") { compose.mainClock.advanceTimeBy(100); found("How open are you to a new job?") }
        assertEquals(true, (profile["employments"] as List<*>).any { (it as Map<*, *>)["title"] == "Harbour pilot" })
        // The CV's Summary line becomes the bio.
        assertEquals("Likes boats", profile["bio"])
    }

    @Test
    fun theCompassRunsFromTheLandingToTheSuggestedRolesAndKeepsEachStepsAnswers() {
        // A role seeded beforehand, which must stay first after the new roles are saved.
        profile["preferredRoles"] = listOf(mapOf("title" to "Teacher"))
        open(JobScreens.JobCompassLanding)
        click("Answer the questions")
        click("I am actively looking")
        awaitText("What do you want from your next job?")
        // The one answer sets both the profile status and the job-seeking status.
        assertEquals("ACTIVE", (profile["profileStatus"] as Map<*, *>)["name"])
        assertEquals("ACTIVELY_SEEKING", profile["jobSeekingStatus"])
        click("Leadership")
        click("Next")
        awaitText("Where do you want to work?")
        // Saving is asynchronous, so the test waits before asserting.
        await("the saved aspirations") { (profile["careerAspirations"] as List<*>?).orEmpty().isNotEmpty() }
        assertEquals(listOf(mapOf("careerAspiration" to "LEADERSHIP")), profile["careerAspirations"])
        click("Bergen")
        click("Next")
        awaitText("What is your education?")
        await("the saved places") { (profile["preferredLocations"] as List<*>?).orEmpty().isNotEmpty() }
        assertEquals(listOf(mapOf("name" to "Bergen")), profile["preferredLocations"])
        // The step goes on once it holds an education.
        click("Add education")
        awaitText("School")
        // Types into the first field labelled "School".
        compose.onAllNodesWithText("School")[0].performTextInput("Fjord University")
        click("Save")
        await("the saved education") { (profile["educations"] as List<*>).isNotEmpty() }
        assertEquals("Fjord University", ((profile["educations"] as List<*>)[0] as Map<*, *>)["school"])
        click("Next")
        // The employment step lists the profile's employment.
        awaitText("Fjord Data AS")
        click("Next")
        awaitText("Which skills do you have?")
        // Suggested for the profile's job; the field narrows the suggestions to the typed word.
        awaitText("Android")
        compose.onAllNodesWithText("Search for a skill")[0].performTextInput("Kot")
        // The typed word hides the suggestions that do not match it.
        await("the narrowed suggestions") { !found("Android") }
        click("Kotlin")
        click("Next")
        awaitText("Anything else we should know?")
        assertEquals(listOf("Kotlin"), (profile["acquiredSkills"] as List<*>).map { (it as Map<*, *>)["name"] })
        click("See your roles")
        // The profile's developer job, its Kotlin and its wish to lead point to these roles, best first.
        awaitText("Tech lead")
        assertEquals(true, found("Android developer"))
        // A role unrelated to the profile is not suggested.
        assertEquals(false, found("Accountant"))
        click("Save and finish")
        await("the saved roles") { (profile["preferredRoles"] as List<*>).size > 1 }
        val titles = (profile["preferredRoles"] as List<*>).map { (it as Map<*, *>)["title"] }
        // The seeded role keeps first place ahead of the new roles.
        assertEquals("Teacher", titles.first())
        assertEquals(true, "Tech lead" in titles)
    }

    @Test
    fun anEmploymentAddedInItsStepIsKeptBesideTheProfilesOne() {
        open(JobScreens.JobCompassEmployment)
        awaitText("Fjord Data AS")
        // Exact match, unlike the click helper's substring match.
        compose.onAllNodesWithText("Add")[0].performClick()
        awaitText("Job title")
        compose.onAllNodesWithText("Job title")[0].performTextInput("Lead engineer")
        click("Save")
        // The profile's one employment plus the new one.
        await("the saved employment") { (profile["employments"] as List<*>).size == 2 }
        assertEquals(true, (profile["employments"] as List<*>).any { (it as Map<*, *>)["title"] == "Lead engineer" })
    }

    private companion object {
        /**
         * The assertions show the Summary line becoming the bio and the first Employment field
         * becoming the job title.
         */
        const val CV = "Summary: Likes boats\nEmployment: Harbour pilot; Fjord Ferries; 2019-01\nSkills: Navigation, Safety\n"
    }
}
