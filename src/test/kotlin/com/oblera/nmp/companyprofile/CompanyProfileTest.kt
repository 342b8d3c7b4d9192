package com.oblera.nmp.companyprofile

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import arrow.core.getOrElse
import com.oblera.nmp.appModules
import com.oblera.nmp.companyprofile.basicprofile.BasicProfileView
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.standin.CompanyProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RealEstateEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import theme.FinnTheme

/** The company profile blocks of object pages over the app's modules and the stand-in company profile service. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CompanyProfileTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var useCase: CompanyProfileUseCase

    @Before
    fun setUp() {
        pulseServer.start()
        // The property is set before Koin starts, so it is already in place when the app's modules
        // are created.
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        CompanyProfileEndpoints.reset()
        // Koin refuses a second start while one is running, so each test depends on tearDown's
        // stopKoin from the test before.
        useCase = startKoin { androidContext(app); modules(appModules) }.koin.get()
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    /**
     * Runs the suspend lookup blocking on the test thread and rethrows a Left value, so a failed
     * lookup fails the test instead of yielding models.
     */
    private fun models(adId: Long): CompanyProfileModels = runBlocking { useCase.getRecommerceSuspend(adId) }.getOrElse { throw it }

    @Test
    fun extendedProfileShowsTheCompanyAndHandsOnAnAgentsNumberAndPosition() {
        val models = models(RealEstateEndpoints.LETTING_AD_ID)
        assertNull(models.basicProfileModel)
        val calls = mutableListOf<String>()
        // Each number the view passes to phoneNumberClicked is appended to calls, so the assertion
        // sees exactly which numbers were clicked and how often.
        val viewModel = CompanyProfileViewModel(extendedProfileData = models.extendedProfileModel, phoneNumberClicked = { calls += it })
        compose.setContent { FinnTheme { ExtendedProfileBottomLegacy(viewModel = viewModel) } }

        compose.onNodeWithText("Homes by the park").assertExists()
        compose.onNodeWithText("Org. no. 912345678").assertExists()
        compose.onNodeWithText("+47 987 65 432").performClick()
        assertEquals(listOf("+47 987 65 432"), calls)
    }

    @Test
    fun basicProfileSendsAMessageToTheAgentsPositionAndAnUnknownAdGivesNoProfile() {
        val models = models(RealEstateEndpoints.PLOT_AD_ID)
        assertNull(models.extendedProfileModel)
        val messages = mutableListOf<Int>()
        compose.setContent {
            BasicProfileView(viewModel = CompanyProfileViewModel(basicProfileData = models.basicProfileModel, sendMessageClicked = { messages += it }))
        }
        compose.onNodeWithText("Coast Plots AS").assertExists()
        compose.onNodeWithText("Cy Coast").assertExists()
        compose.onNodeWithText("Send message").performClick()
        // One click produced exactly one callback, carrying the value 0.
        assertEquals(listOf(0), messages)

        // The object pages' form: a failed lookup gives empty models rather than an error.
        var unknown: CompanyProfileModels? = null
        // The callback can be posted to the main looper, which Robolectric runs only when idled,
        // so the loop idles it and sleeps briefly until the result arrives.
        useCase.get(999L).subscribe { result -> unknown = result }
        while (unknown == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A default-constructed CompanyProfileModels is the empty result the lookup is expected to
        // give here.
        assertEquals(CompanyProfileModels(), unknown)
    }
}
