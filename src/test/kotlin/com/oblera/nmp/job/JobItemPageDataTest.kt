package com.oblera.nmp.job

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import arrow.core.getOrElse
import com.oblera.nmp.appModules
import com.oblera.nmp.job.itempage.data.response.AggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.JobAd
import com.oblera.nmp.job.itempage.newitempage.data.NewJobItemPageRepository
import com.oblera.nmp.job.itempage.newitempage.data.NewJobItemPageService
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.runBlocking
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
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The job ad page's data over the app's gateway Retrofit and the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class JobItemPageDataTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var repository: NewJobItemPageRepository

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        JobEndpoints.reset()
        val koin = startKoin { androidContext(app); modules(appModules) }.koin
        // As newJobItemPageModule builds it.
        repository = NewJobItemPageRepository(koin.get<Retrofit>(named("gw")).create(NewJobItemPageService::class.java))
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    @Test
    fun jobAdLoadsWithTitleEmployerAndDeadline() {
        val response = runBlocking { repository.getAllAdInfo(700001) }.getOrElse { throw it }
        val ad = response.ad as JobAd
        assertEquals("Android developer", ad.jobTitle)
        assertEquals("Fjordkode AS", ad.company?.name)
        assertEquals("2027-01-31", ad.applicationDeadline?.date)
        assertEquals("Bergen", ad.getLocationToDisplay())
    }

    @Test
    fun aggregatedAdLoadsAsAggregatedAndUnknownAdFails() {
        val aggregated = runBlocking { repository.getAllAdInfo(700002) }.getOrElse { throw it }
        assertEquals("jobbsiden", (aggregated.ad as AggregatedJobAd).source)
        assertTrue(runBlocking { repository.getAllAdInfo(799999) }.isLeft())
    }
}
