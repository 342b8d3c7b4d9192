/*
 * Builds NewJobItemPageViewModel through the app's Koin modules and drives it against the job
 * endpoints of GwStandInServer. A Pulse server is also started, and its address goes into a system
 * property before Koin starts. Each test loads an ad and waits for the view model's uiState to
 * leave Loading. It then checks the loaded state, or collects one-off navigation and toast events,
 * or waits on jobMatchState. Koin and both servers are started in setUp and stopped in tearDown,
 * so each test gets a fresh view model and fresh endpoint state.
 */
package com.oblera.nmp.job

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.start.await
import com.oblera.nmp.job.itempage.newitempage.JobItemUiState
import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageViewModel
import com.oblera.nmp.job.itempage.newitempage.data.NavigationEvent
import com.oblera.nmp.job.itempage.newitempage.data.UIEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.jobapply.data.model.SendMessageByEmailModel
import com.oblera.pulse.standin.PulseStandInServer
import no.fenrivex.android.AppEnvironment
import com.oblera.nmp.job.itempage.newitempage.data.response.JobMatchVerdict
import com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch.JobMatchUiState
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.CandidateProfileEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.JobEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The new job ad page's view model, as newJobItemPageModule builds it, over the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NewJobItemPageTest {
    /**
     * Robolectric's application, given to Koin as its Android context.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A new Pulse server for each test instance, started in setUp and shut down in tearDown.
     */
    private val pulseServer = PulseStandInServer()
    private lateinit var viewModel: NewJobItemPageViewModel

    @Before
    fun setUp() {
        pulseServer.start()
        // Set before startKoin so that anything Koin builds, and that reads this property, sees
        // this server's base URL.
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        JobEndpoints.reset()
        // The view model comes from the Koin container that is started here, so a new one is built
        // for each test.
        viewModel = startKoin { androidContext(app); modules(appModules) }.koin.get()
    }

    @After
    fun tearDown() {
        // Clears the feature flag that the apply test sets, so it cannot leak into other tests.
        System.clearProperty("nmp.feature.JEA_NATIVE_FLOW")
        // Koin refuses to start while a container is already running, so it must be stopped before
        // the next test's setUp calls startKoin again.
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    /** Loads the ad and waits until the page leaves its loading state. */
    private fun load(adId: Long): JobItemUiState {
        viewModel.getInitialData(adId)
        // Polls with the shared await helper; returns whichever non-loading state arrived
        // (Content, Aggregated or Error), which callers cast.
        await("the ad's page") { viewModel.uiState.value !is JobItemUiState.Loading }
        return viewModel.uiState.value
    }

    /** Collects the view model's navigation and toast events while [block] runs. */
    private fun collectEvents(block: (MutableList<Any>) -> Unit) {
        val events = mutableListOf<Any>()
        // With the immediate Main dispatcher, each launch starts collecting at once on the test's
        // main thread. Both collectors are therefore subscribed before block triggers any event.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { viewModel.navigation.collect { events += it } }
        scope.launch { viewModel.uiEvent.collect { events += it } }
        try {
            block(events)
        } finally {
            // Cancelled in finally so the collectors stop even when an assertion in block throws.
            scope.cancel()
        }
    }

    @Test
    fun jobAdLoadsWithTitleEmployerAndDeadline() {
        val state = load(700001) as JobItemUiState.Content
        assertEquals("Android developer", state.ad.jobTitle)
        assertEquals("Fjordkode AS", state.ad.company?.name)
        assertEquals("Fjordkode AS", state.meta?.organization?.name)
        assertEquals("2027-01-31", state.ad.applicationDeadline?.date)
        assertEquals("Bergen", state.ad.getLocationToDisplay())
    }

    @Test
    fun aggregatedAdLoadsAsAggregatedAndUnknownAdShowsError() {
        assertEquals("jobbsiden", (load(700002) as JobItemUiState.Aggregated).ad.source?.name)
        assertTrue(load(799999) is JobItemUiState.Error)
    }

    @Test
    fun applyOpensTheNativeFormForTheAppsOwnFormElseTheAddress() {
        load(700001)
        collectEvents { events ->
            System.setProperty("nmp.feature.JEA_NATIVE_FLOW", "true")
            viewModel.onApplyClick(700001, "https://example.invalid/job/apply?adId=700001")
            await("the apply event") { events.isNotEmpty() }
            assertEquals(listOf(NavigationEvent.OpenNativeFom(700001)), events)
            // Cleared so the next await waits for a new event and does not pass on the old one.
            events.clear()
            System.setProperty("nmp.feature.JEA_NATIVE_FLOW", "false")
            viewModel.onApplyClick(700001, "https://example.invalid/job/apply?adId=700001")
            await("the apply event") { events.isNotEmpty() }
            // With the flag off, the apply URL is passed through unchanged as an external link.
            assertEquals("https://example.invalid/job/apply?adId=700001", (events.single() as NavigationEvent.OpenExternalUrl).url)
        }
    }

    @Test
    fun messageToTheContactPersonIsKeptAndAnEmptyOneFails() {
        load(700001)
        // Opens the contact form for the ad's first contact (index 0); the next line waits until
        // the state holds the person.
        viewModel.openContactForm(700001, 0, "Kari Nordmann")
        await("the contact form") { (viewModel.uiState.value as JobItemUiState.Content).contactPerson != null }
        assertEquals("Kari Nordmann", (viewModel.uiState.value as JobItemUiState.Content).contactPerson?.name)
        collectEvents { events ->
            viewModel.sendMessageByEmail(SendMessageByEmailModel(700001, "ola@example.invalid", "Is the job still open?", "99887766"))
            // A message that is sent produces two toasts in order: sent, then successfully sent.
            await("both toasts") { events.size == 2 }
            assertEquals(listOf(UIEvent.ShowToastMessageSent(), UIEvent.ShowToastMessageSuccessfullySent()), events)
            // The message text the endpoint received is checked, not only the toasts.
            assertEquals("Is the job still open?", JobEndpoints.messages.single().message)
            events.clear()
            viewModel.sendMessageByEmail(SendMessageByEmailModel(700001, "ola@example.invalid", "", ""))
            await("both toasts") { events.size == 2 }
            // An empty message and phone number still produce two events, and the last one is the
            // failure toast.
            assertEquals(UIEvent.ShowToastMessageFailed(), events.last())
        }
    }

    @Test
    fun theContactFormOfAnotherAdDoesNotShowThePreviousAdsContactPerson() {
        load(700001)
        viewModel.openContactForm(700001, 0, "Kari Nordmann")
        await("the contact form") { (viewModel.uiState.value as JobItemUiState.Content).contactPerson != null }
        // Loads a second ad into the same view model, which still holds the contact person from
        // the first ad.
        load(700006)
        viewModel.openContactForm(700006, 0, "Kari Nordmann")
        // Read right after the call with no wait, so a contact person left over from ad 700001
        // would fail this.
        assertNull((viewModel.uiState.value as JobItemUiState.Content).contactPerson)
    }

    @Test
    fun aCompleteProfilesJobMatchWeighsTheAdsWordsThatTheProfileHolds() {
        // Signs in through Koin's LocalSignIn, since the job match uses the user's candidate
        // profile.
        GlobalContext.get().get<LocalSignIn>().login()
        // Removes any stored profile first, so profileOf starts from nothing and ends up holding
        // only the fields set below.
        CandidateProfileEndpoints.profiles.remove(GwStandInServer.TEST_USER_ID)
        CandidateProfileEndpoints.profileOf(GwStandInServer.TEST_USER_ID).apply {
            this["bio"] = "I build Android apps"
            this["languages"] = mutableListOf(mutableMapOf<String, Any?>("id" to "1", "name" to "Norwegian", "level" to "FLUENT"))
            this["educations"] = mutableListOf(mutableMapOf<String, Any?>("id" to 1L, "school" to "University of Bergen", "degree" to "Computer science"))
        }
        viewModel.checkJobMatch("700001")
        // Waits until the match has finished, whether it ended in Success or in some other state;
        // the cast on the next line fails on anything else.
        await("the job match") { viewModel.jobMatchState.value.let { it !is JobMatchUiState.Idle && it !is JobMatchUiState.Loading } }
        // Of the ad's words "android", "developer" and "coast", the profile (a backend developer's) holds two.
        val match = viewModel.jobMatchState.value as JobMatchUiState.Success
        // Two of three words gives 200 / 3, which is 66 when cut to a whole number.
        assertEquals(66, match.score)
        assertEquals(JobMatchVerdict.QUALIFIED, match.verdict)
        // The one tip covers the word the profile lacks.
        assertEquals(listOf("Mention coast"), match.tips.map { it.title })
    }
}
