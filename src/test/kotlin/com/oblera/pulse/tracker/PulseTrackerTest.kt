package com.oblera.pulse.tracker

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonObject
import com.oblera.pulse.standin.PulseStandInServer
import com.oblera.pulse.tracker.consents.ConsentPurpose
import com.oblera.pulse.tracker.consents.ConsentPurposes
import com.oblera.pulse.tracker.consents.ConsentSource
import com.oblera.pulse.tracker.consents.ConsentStatus
import com.oblera.pulse.tracker.consents.Consents
import com.oblera.pulse.tracker.environment.ConfigurationOptions
import com.oblera.pulse.tracker.environment.PulseEnvironment
import java.util.UUID
import kotlin.concurrent.thread
import no.fenrivex.android.track.PulseSchemaTransform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PulseTrackerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = PulseStandInServer()
    private lateinit var environment: PulseEnvironment

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun tracker(): PulseTracker {
        environment = PulseEnvironment.Builder(context, "pulse-test")
            .configurationUrl(server.baseUrl)
            .setConfigurationOption(ConfigurationOptions.CIS_URL, server.baseUrl)
            .setConfigurationOption(ConfigurationOptions.DATA_COLLECTOR_URL, server.baseUrl)
            .setConfigurationOption(ConfigurationOptions.DATABASE_NAME, "pulse-${UUID.randomUUID()}")
            .build()
        return PulseTrackerFactory.create(environment, PulseSchemaTransform())
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Waits until the tracker holds an identity from the identity stand-in. */
    private fun awaitIdentity() = await("an identity") { server.issued(environment.jweTokenLiveData.value) }

    /**
     * Runs the pending dispatch work as WorkManager would once its delay and constraints are met,
     * off the main thread as WorkManager does.
     */
    private fun runDispatch() {
        val workManager = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        await("dispatch work") {
            workManager.getWorkInfosForUniqueWork("pulse_event_dispatch").get().any { !it.state.isFinished }
        }
        thread {
            workManager.getWorkInfosForUniqueWork("pulse_event_dispatch").get()
                .filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach {
                    driver.setAllConstraintsMet(it.id)
                    driver.setInitialDelayMet(it.id)
                }
        }.join()
    }

    private fun event(type: String?) = JsonObject().apply {
        if (type != null) addProperty("@type", type)
        addProperty("name", "event-${UUID.randomUUID()}")
    }

    private fun consents(advertising: ConsentStatus) = Consents(
        ConsentPurposes(
            ConsentPurpose(ConsentStatus.ACCEPTED),
            ConsentPurpose(ConsentStatus.ACCEPTED),
            ConsentPurpose(advertising),
            ConsentPurpose(ConsentStatus.ACCEPTED),
        ),
        ConsentSource.CMP,
    )

    @Test
    fun trackedEventsReachTheCollectorInOneBatchWithTheSchema() {
        val tracker = tracker()
        tracker.global().enableTracking(true)
        awaitIdentity()
        tracker.trackBlocking(event("View"), null, null)
        tracker.trackBlocking(event("Click"), null, null)

        runDispatch()

        assertEquals(1, server.batches.size)
        val batch = server.batches.single()
        assertEquals(listOf("View", "Click"), batch.map { it.get("@type").asString })
        assertTrue(batch.all { it.get("schema").asString.endsWith("tracker-event.json/233.json") })
    }

    @Test
    fun withdrawingAdvertisingConsentWipesStoredEvents() {
        val tracker = tracker()
        tracker.global().enableTracking(true)
        awaitIdentity()
        tracker.trackBlocking(event("View"), null, null)
        val firstJwe = environment.jweTokenLiveData.value

        tracker.global().setConsents(consents(ConsentStatus.REJECTED))
        await("a new identity") { server.issued(environment.jweTokenLiveData.value) && environment.jweTokenLiveData.value != firstJwe }
        runDispatch()

        assertTrue(server.batches.isEmpty())
    }

    @Test
    fun identifyingAUserCallsTheIdentityServerAndExposesTheUserId() {
        val tracker = tracker()
        tracker.global().setUserIdentified("12345")

        await("the user id") { environment.userIdLiveData.value == "12345" }

        val (actorType, request) = server.identifyRequests.last()
        assertEquals("user", actorType)
        assertEquals("12345", request.get("userId").asString)
    }

    @Test
    fun aBadRequestDropsTheBatchWhileAServerErrorKeepsItForRetry() {
        val tracker = tracker()
        tracker.global().enableTracking(true)
        awaitIdentity()
        tracker.trackBlocking(event(null), null, null)
        runDispatch()
        assertTrue(server.batches.isEmpty())

        server.collectorFailing = true
        tracker.trackBlocking(event("View"), null, null)
        runDispatch()
        assertTrue(server.batches.isEmpty())

        server.collectorFailing = false
        runDispatch()
        assertEquals(listOf("View"), server.batches.single().map { it.get("@type").asString })
    }

    @Test
    fun configurationIsFetchedAgainOnceItsTimeToLiveHasPassed() {
        server.configurationTtlMinutes = 0
        val tracker = tracker()
        await("the configuration") { server.configurationRequests == 1 }
        Thread.sleep(5)

        tracker.trackBlocking(event("View"), null, null)

        await("a second configuration") { server.configurationRequests == 2 }
    }
}
