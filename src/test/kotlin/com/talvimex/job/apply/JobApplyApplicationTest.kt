package com.talvimex.job.apply

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.pulse.standin.PulseStandInServer
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.data.model.JobGeneralInfoData
import com.talvimex.job.apply.usecases.GetAiApplicationLetterUseCase
import com.talvimex.job.apply.usecases.GetJobProfileGeneratedCVUseCase
import com.talvimex.job.apply.usecases.PostJobApplyApplicationUseCase
import com.talvimex.job.apply.utils.JobApplyCurrentStep
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import com.oblera.nmp.start.await
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.CandidateProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.JobApplyEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The native job application's calls and its form's view model, as jobApplyModule builds them, over the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class JobApplyApplicationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var koin: Koin
    private val adId = "700001"
    private val generalInfo = JobGeneralInfoData("Test", "User", "test.user@example.com", "+4712345678")

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        JobApplyEndpoints.reset()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    @Test
    fun anApplicationWithTheProfileCvAndTheAiLetterIsKept() = runBlocking {
        koin.get<LocalSignIn>().login()
        CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID)
        val cv = koin.get<GetJobProfileGeneratedCVUseCase>()(adId).getOrThrow()!!
        val letter = koin.get<GetAiApplicationLetterUseCase>()(adId, null, null).getOrThrow()!!
        assertTrue(letter.modelText!!, letter.modelText!!.contains("Fjordkode AS"))
        val cvFile = JobAttachedFileData(JobApplyCurrentStep.CV, cv.fileId!!, FilePickerData(Uri.EMPTY, "application/pdf", cv.fileName), FileSource.CVGeneratedFromJobProfile)

        val sent = koin.get<PostJobApplyApplicationUseCase>()(adId, generalInfo, letter.modelText!!, listOf(cvFile), emptyList()).getOrThrow()!!

        val kept = JobApplyEndpoints.applications.single()
        assertEquals(sent.submitApplication, kept.id)
        assertEquals(listOf("Test", "User", "test.user@example.com", letter.modelText), listOf("firstName", "lastName", "email", "applicationLetter").map { kept.fields[it] })
        assertEquals(listOf(mapOf("fileId" to cv.fileId, "fileName" to cv.fileName, "type" to "CV")), kept.fields["attachments"])
        assertTrue(CandidateProfileEndpoints.applications.any { it.id == kept.id && it.position == "Android developer" })
    }

    @Test
    fun theFormStartsFromTheDraftSkipsTheQuestionsTheAdLacksAndSendsTheApplication() {
        koin.get<LocalSignIn>().login()
        JobApplyEndpoints.drafts[GwStandInServer.TEST_USER_ID to adId] =
            mapOf("firstName" to "Kari", "lastName" to "Nordmann", "email" to "kari@example.com", "phone" to "+4791234567", "applicationLetter" to "Hello")
        val form = koin.get<JobApplyViewModel>()
        val state = { form.container.stateFlow.value }

        form.initData(adId)
        await("the form at its first step", shown = state) { state().currentStep == JobApplyCurrentStep.GeneralInfo && state().userFirstName.text == "Kari" }
        assertEquals(listOf("Android developer", "47", "91234567", "Hello"), with(state()) { listOf(jobTitle, userPhoneNumber.prefix, userPhoneNumber.number, coverLetter) })

        form.onNextClick()
        await("the CV step", shown = state) { state().currentStep == JobApplyCurrentStep.CV }

        form.onSendApplicationClick()
        await("the receipt", shown = state) { state().currentStep == JobApplyCurrentStep.Success }
        assertEquals(listOf("Kari", "Nordmann", "kari@example.com", "+4791234567", "Hello"), listOf("firstName", "lastName", "email", "phone", "applicationLetter").map { JobApplyEndpoints.applications.single().fields[it] })
    }

    @Test
    fun anApplicationSentSignedOutIsRefusedAndNotKept() = runBlocking {
        val result = koin.get<PostJobApplyApplicationUseCase>()(adId, generalInfo, "Hello", emptyList(), emptyList())

        assertNull(result.getOrThrow())
        assertTrue(JobApplyEndpoints.applications.isEmpty())
    }
}
