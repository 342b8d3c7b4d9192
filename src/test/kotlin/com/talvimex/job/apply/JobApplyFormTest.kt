/*
 * Drives the job application form end to end through NmpActivity. Each test signs in, delivers the
 * form's deep link as a new intent and steps through the screens with helpers (tap, type, await,
 * texts, nodes) that read the window's Compose semantics. The tracking server starts once per
 * class. GwStandInServer starts before each test, and JobApplyEndpoints and
 * CandidateProfileEndpoints are reset then too, so every test starts with no kept applications and
 * no job profiles. Results are checked on screen, in ShadowToast, or in the applications that
 * JobApplyEndpoints recorded.
 */
package com.talvimex.job.apply

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import com.oblera.nmp.start.type
import java.io.File
import java.time.Duration
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.CandidateProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.JobApplyEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The native job application as its deep link opens it in the app (app://job/native_apply_form?id=), over the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class JobApplyFormTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            // Started once for the class and never shut down here.
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        JobApplyEndpoints.reset()
        // With no profiles, the CV step's job-profile option is off, which the last test checks.
        CandidateProfileEndpoints.profiles.clear()
    }

    @After
    fun tearDown() {
        // Only the gateway stops per test; the tracking server stays up for the class.
        GwStandInServer.shutdown()
    }

    /** Signs the test user in and opens the form for the stand-in's job ad; returns the window at the general info step. */
    private fun openForm(): View {
        // setup() brings the activity to resumed with a plain MAIN intent before any sign-in.
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // Signs in through the Koin the app started, between the activity's start and the link.
        GlobalContext.get().get<LocalSignIn>().login()
        // newIntent hands the link to the running activity; the id is the ad whose title the await
        // below expects.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://job/native_apply_form?id=700001")))
        return controller.get().window.decorView.apply { await("the general info step") { "About you" in it && "Android developer" in it } }
    }

    /** Types the general info that [values] give by field label, then lets the form check it (as it does while the user moves on). */
    private fun View.fillIn(vararg values: Pair<String, String>) {
        values.forEach { (label, text) -> type(label, text) }
        // Reads the editable text of unmerged nodes, which is where typed field text appears.
        val typed = { nodes(merged = false).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text } }
        await("the typed values", shown = typed) { typed().containsAll(values.map { it.second }) }
        // Idles the main looper 20 times by 100 ms, which gives the form 2 s of virtual time and
        // about 400 ms of real time to run its checks.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    @Test
    fun anApplicationWithGeneralInfoACvFileAndTheAssistantsLetterIsKept() {
        val screen = openForm()
        // The phone is typed without a prefix; the preview later shows it with +47.
        screen.fillIn("First name" to "Kari", "Last name" to "Nordmann", "E-mail" to "kari@example.com", "Phone number" to "91234567")
        screen.tap("Next")

        screen.await("the CV step") { "Upload a new CV" in it }
        // Picking "Upload a new CV" and then Next brings up the upload button.
        screen.tap("Upload a new CV")
        screen.tap("Next")
        screen.await("the upload button") { "Upload a document" in it }
        screen.tap("Upload a document")
        val cv = File.createTempFile("cv-file", ".pdf").apply { writeText("Kari Nordmann, Android developer") }
        // Answers the picker that the upload button registered, using a temporary PDF; !! fails if
        // no picker is waiting.
        FileController.filePickerEvent!!.invoke(FilePickerData(Uri.fromFile(cv), "application/pdf", "cv.pdf"))
        screen.await("the uploaded CV") { "cv.pdf" in it }
        screen.tap("Next")

        screen.await("the cover letter step") { "Write a cover letter" in it }
        screen.tap("Write a cover letter")
        // The assistant's letter opens with a greeting to the ad's employer.
        screen.await("the assistant's letter") { texts -> texts.any { it.startsWith("Dear Fjordkode AS") } }
        screen.tap("Use as cover letter")
        // The letter becomes an attachment named after the typed first name.
        screen.await("the letter attached") { "Cover_letter_Kari" in it }
        screen.tap("Next")
        screen.await("the other documents step") { "Other documents" in it }
        screen.tap("Preview")
        // The preview shows the phone with its prefix added.
        screen.await("the preview") { "Send application" in it && "+4791234567" in it }
        screen.tap("Send application")
        screen.await("the receipt") { "Your application is sent" in it }

        val kept = JobApplyEndpoints.applications.single()
        // The phone is sent in full as "+4791234567".
        assertEquals(listOf("Kari", "Nordmann", "kari@example.com", "+4791234567"), listOf("firstName", "lastName", "email", "phone").map { kept.fields[it] })
        assertTrue(kept.fields["applicationLetter"].toString(), kept.fields["applicationLetter"].toString().startsWith("Dear Fjordkode AS"))
        // Only the uploaded CV is an attachment; the letter is sent in the applicationLetter
        // field.
        assertEquals(listOf("cv.pdf" to "CV"), (kept.fields["attachments"] as List<*>).map { (it as Map<*, *>)["fileName"] to it["type"] })
    }

    @Test
    fun aMissingLastNameKeepsTheFormAtItsFirstStepWithTheFieldsMessage() {
        val screen = openForm()
        // The last name is left out.
        screen.fillIn("First name" to "Kari", "E-mail" to "kari@example.com", "Phone number" to "91234567")
        screen.tap("Next")

        screen.await("the last name's message") { "Last name cannot be empty" in it }
        assertEquals("Answer the highlighted questions to go on", ShadowToast.getTextOfLatestToast())
        // Only the last name's message shows, and the form has not reached the CV step.
        assertFalse(screen.texts().toString(), "First name cannot be empty" in screen.texts() || "Upload a new CV" in screen.texts())
    }

    @Test
    fun withoutAJobProfileTheCvStepSaysWhyItsOptionIsOff() {
        val screen = openForm()
        screen.fillIn("First name" to "Kari", "Last name" to "Nordmann", "E-mail" to "kari@example.com", "Phone number" to "91234567")
        screen.tap("Next")
        screen.await("the CV step") { "Use your job profile" in it }

        // No profile exists, because setUp cleared the profiles.
        screen.tap("Use your job profile")
        // The await shows the latest toast text if it times out.
        await("the job profile's message", shown = { ShadowToast.getTextOfLatestToast().orEmpty() }) {
            ShadowToast.getTextOfLatestToast() == "Create a job profile to use this option"
        }
    }
}
