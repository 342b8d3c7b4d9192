package com.oblera.nmp.mobility

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.mobility.adinput.vehiclelookup.domain.VehicleLookupError
import com.oblera.nmp.mobility.adinput.vehiclelookup.domain.VehicleLookupRepository
import arrow.core.left
import kotlinx.coroutines.runBlocking
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityEndpoints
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

/** Vehicle ad input's registration-number lookup over the app's modules and the stand-in gateway's vehicles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VehicleLookupTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        GwStandInServer.start()
        MobilityEndpoints.reset()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
    }

    /** A known number gives the vehicle and its variants, one variant its details; an unknown one and a vehicle of another ad model give the lookup's errors. */
    @Test
    fun aRegistrationNumberGivesItsVehicleOrTheLookupsError() = runBlocking {
        val repository = koin.get<VehicleLookupRepository>()

        val vehicle = repository.getVehicleInfo("CAR_USED", "AB12345").getOrNull()
        assertEquals("Volvo V70 2.4", vehicle?.summary)
        assertEquals(listOf("1200001-1", "1200001-2"), vehicle?.variants?.map { it.id })
        assertEquals(listOf("1200001-2"), repository.getVehicleDetails("CAR_USED", "AB12345", "1200001-2").getOrNull()?.variants?.map { it.id })

        assertEquals(VehicleLookupError.NotFound.left(), repository.getVehicleInfo("CAR_USED", "ZZ99999"))
        assertEquals(VehicleLookupError.IncorrectAdModel("MOTORCYCLE", "IncorrectAdModel").left(), repository.getVehicleInfo("CAR_USED", "MC1234"))
    }
}
