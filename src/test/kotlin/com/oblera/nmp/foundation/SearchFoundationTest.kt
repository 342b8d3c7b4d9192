package com.oblera.nmp.foundation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment
import kotlinx.coroutines.runBlocking
import no.fenrivex.standin.GwStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search foundation's jobs over the app's modules and the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchFoundationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        GwStandInServer.start()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
    }

    @Test
    fun `the experiment service puts a user in the control variant of the experiments asked for`() {
        val experiments = runBlocking { koin.get<AmplitudeUseCase>().getExperiments("device-1", "user-1") }

        assertEquals(ExperimentVariant.CONTROL, experiments.getVariantForExperiment(AmplitudeExperiment.RECOM_BET_RECENTLY_VIEWED))
    }
}
