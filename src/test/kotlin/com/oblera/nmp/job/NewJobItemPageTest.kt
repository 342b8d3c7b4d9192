package com.oblera.nmp.job

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.oblera.nmp.appModules
import com.oblera.nmp.job.itempage.newitempage.JobItemUiState
import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageViewModel
import com.oblera.pulse.standin.PulseStandInServer
import no.fenrivex.android.AppEnvironment
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.JobEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The new job ad page's view model, as newJobItemPageModule builds it, over the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NewJobItemPageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var viewModel: NewJobItemPageViewModel

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        JobEndpoints.reset()
        viewModel = startKoin { androidContext(app); modules(appModules) }.koin.get()
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    /** Loads the ad and runs the main looper until the page leaves its loading state. */
    private fun load(adId: Long): JobItemUiState {
        viewModel.getInitialData(adId)
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value is JobItemUiState.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.uiState.value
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
}
