/*
 * Runs Robolectric integration tests of the Pulse tracker against PulseStandInServer, an
 * in-process server that the tests point at for configuration, identity and collection. The server
 * records what it receives: accepted batches, identify requests and a count of configuration
 * requests. Each test builds a tracker, either directly through tracker() or through
 * PulseTrackerProvider (once via Koin), and waits until the server has issued it an identity. It
 * then tracks events, forces the WorkManager dispatch job through runDispatch, and polls the
 * server with await. The environment field must be assigned before awaitIdentity runs, because it
 * reads the JWE LiveData from it.
 */
package com.oblera.pulse.tracker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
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
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.talvimex.consentdata.ConsentStore
import com.talvimex.consentdata.ConsentStoreImpl
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.ObjectShareCallbackReceiver
import no.fenrivex.android.track.PulseLoginTracker
import no.fenrivex.android.track.PulseSchemaTransform
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.track.pulse.pulseTrackingModule
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
// starts its own Koin, so the app's Application (which starts the app's) stays out
@Config(application = android.app.Application::class)
class PulseTrackerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server. setUp starts it
     * and tearDown shuts it down.
     */
    private val server = PulseStandInServer()
    /**
     * Assigned by tracker() or taken from a provider. awaitIdentity and several assertions read
     * LiveData from it, so it has to be set first.
     */
    private lateinit var environment: PulseEnvironment

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun tracker(): PulseTracker {
        // Configuration, identity (CIS) and collector URLs all point at the one server. The random
        // database name keeps events stored by one test from being dispatched in another.
        environment = PulseEnvironment.Builder(context, "pulse-test")
            .configurationUrl(server.baseUrl)
            .setConfigurationOption(ConfigurationOptions.CIS_URL, server.baseUrl)
            .setConfigurationOption(ConfigurationOptions.DATA_COLLECTOR_URL, server.baseUrl)
            .setConfigurationOption(ConfigurationOptions.DATABASE_NAME, "pulse-${UUID.randomUUID()}")
            .build()
        return PulseTrackerFactory.create(environment, PulseSchemaTransform())
    }

    /**
     * Polls the condition until it holds, failing with the given label after 120 000 ms. Each pass
     * idles the paused main looper so that work posted there, such as LiveData updates, actually
     * runs. It then sleeps 20 ms to give background threads time to progress.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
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
        // The test driver is present only when WorkManager was set up for testing. Without it the
        // !! throws here.
        val workManager = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Waits until the tracker has enqueued unfinished unique work named
        // "pulse_event_dispatch". This means runDispatch fails on timeout if no dispatch was ever
        // scheduled.
        await("dispatch work") {
            workManager.getWorkInfosForUniqueWork("pulse_event_dispatch").get().any { !it.state.isFinished }
        }
        // Marks the constraints and the initial delay as met for every ENQUEUED entry, from a
        // separate thread. join blocks until all of them are marked.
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

    /**
     * The third purpose takes the given advertising status, and the other three are always
     * ACCEPTED. The source is CMP.
     */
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
    fun eventsTrackedThroughTheHelperReachTheCollectorInOneBatchWithTheSchema() {
        // The property is set only around the provider's constructor. The finally block clears it
        // even if construction throws, so later tests do not see it.
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, server.baseUrl)
        val provider = try {
            PulseTrackerProvider(context, ConsentStoreImpl(ConsentStoreImpl.createConsentPreferences(context), SPConsents()))
        } finally {
            System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        }
        environment = provider.pulseEnvironment
        val helper = PulseTrackerHelper(provider, PulseLoginTracker(provider))
        awaitIdentity()

        // The view and click events go through PulseTrackerHelper, which applies
        // PulseSchemaTransform. The batch assertions below check its output: the click becomes
        // "Engagement", and the view's object name "front" becomes the object's "@id".
        helper.track(PulseEvent.viewObject(PulseIntent.View, "Front page", PulseEvent.EventObject(name = "front", type = "Page")))
        helper.track(PulseEvent.clickObject(PulseIntent.Open, "Ad", PulseEvent.EventObject(name = "ad-card", element_type = "Card")))
        // Events are stored in order, so once this one is stored the two above are too.
        provider.tracker.trackBlocking(event("Marker"), null, null)
        // Only one dispatch runs, so all three stored events must arrive as the single batch that
        // single() demands.
        runDispatch()
        await("the batch") { server.batches.isNotEmpty() }

        val batch = server.batches.single()
        assertEquals(listOf("View", "Engagement", "Marker"), batch.map { it.get("@type").asString })
        assertTrue(batch.all { it.get("schema").asString.endsWith("tracker-event.json/233.json") })
        assertTrue(batch.all { it.has("consents") })
        assertEquals("front", batch.first().getAsJsonObject("object").get("@id").asString)
    }

    @Test
    fun aShareTargetPickedInTheChooserIsTracked() {
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, server.baseUrl)
        // Koin is started here so that PulseTrackerProvider and its dependencies come from
        // pulseTrackingModule. The extra module supplies the ConsentStore binding. stopKoin in the
        // finally block ends the global context so the next test can start its own.
        val koin = startKoin {
            androidContext(context)
            modules(
                pulseTrackingModule,
                module { single<ConsentStore> { ConsentStoreImpl(ConsentStoreImpl.createConsentPreferences(context), SPConsents()) } },
            )
        }.koin
        try {
            val provider = koin.get<PulseTrackerProvider>()
            environment = provider.pulseEnvironment
            awaitIdentity()
            // The intent carries the chosen component, plus AD_ID as a Long and VERTICAL. The
            // assertions expect AD_ID to come out as the target "@id" string "42", and the
            // component's package to map to the channel name.
            val picked = Intent()
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.facebook.katana", "Share"))
                .putExtra("AD_ID", 42L)
                .putExtra("VERTICAL", "recommerce")

            ObjectShareCallbackReceiver().onReceive(context, picked)
            // The marker is tracked after the share and follows it into storage, so the share is
            // the first event of the one batch.
            provider.tracker.trackBlocking(event("Marker"), null, null)
            runDispatch()
            await("the share's batch") { server.batches.isNotEmpty() }

            val share = server.batches.single().first()
            assertEquals("42", share.getAsJsonObject("target").get("@id").asString)
            assertEquals("Facebook", share.getAsJsonObject("object").get("channel").asString)
        } finally {
            stopKoin()
            System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        }
    }

    @Test
    fun withdrawingAdvertisingConsentWipesStoredEvents() {
        val tracker = tracker()
        tracker.global().enableTracking(true)
        awaitIdentity()
        tracker.trackBlocking(event("View"), null, null)
        // The first JWE is kept so the wait below can tell a newly issued identity apart from the
        // old one.
        val firstJwe = environment.jweTokenLiveData.value

        tracker.global().setConsents(consents(ConsentStatus.REJECTED))
        // Rejecting advertising consent must lead to a fresh identity, and the View event stored
        // earlier must be wiped. The dispatch that follows therefore delivers no batch.
        await("a new identity") { server.issued(environment.jweTokenLiveData.value) && environment.jweTokenLiveData.value != firstJwe }
        runDispatch()

        assertTrue(server.batches.isEmpty())
    }

    @Test
    fun identifyingAUserCallsTheIdentityServerAndExposesTheUserId() {
        val tracker = tracker()
        tracker.global().setUserIdentified("12345")

        await("the user id") { environment.userIdLiveData.value == "12345" }

        // last() takes the most recent identify request. It must name actor type "user" and carry
        // the same user id that the LiveData exposes.
        val (actorType, request) = server.identifyRequests.last()
        assertEquals("user", actorType)
        assertEquals("12345", request.get("userId").asString)
    }

    @Test
    fun aBadRequestDropsTheBatchWhileAServerErrorKeepsItForRetry() {
        val tracker = tracker()
        tracker.global().enableTracking(true)
        awaitIdentity()
        // The event has no "@type". After dispatch nothing is recorded, which shows that batches
        // holds only batches the server accepted and that this rejected one is not kept.
        tracker.trackBlocking(event(null), null, null)
        runDispatch()
        assertTrue(server.batches.isEmpty())

        // While collectorFailing is set, the View event's send fails and nothing is recorded. The
        // event stays stored for the next dispatch.
        server.collectorFailing = true
        tracker.trackBlocking(event("View"), null, null)
        runDispatch()
        assertTrue(server.batches.isEmpty())

        server.collectorFailing = false
        runDispatch()
        await("the batch") { server.batches.isNotEmpty() }
        // The retry delivers exactly the View event. The dropped typeless event is not sent again.
        assertEquals(listOf("View"), server.batches.single().map { it.get("@type").asString })
    }

    @Test
    fun eventsBeyondOneHundredKilobytesGoInTheNextBatch() {
        val tracker = tracker()
        tracker.global().enableTracking(true)
        awaitIdentity()
        // Each event carries a 40 000-character payload. Two of them come to about 80 000
        // characters, under the 100 KB limit in the test name. A third would bring the total to
        // about 120 000, so it must go in a second batch, giving sizes [2, 1].
        repeat(3) { tracker.trackBlocking(event("View").apply { addProperty("payload", "x".repeat(40_000)) }, null, null) }

        runDispatch()

        await("both batches") { server.batches.size >= 2 }
        assertEquals(listOf(2, 1), server.batches.map { it.size })
    }

    @Test
    fun configurationIsFetchedAgainOnceItsTimeToLiveHasPassed() {
        // A time to live of 0 minutes makes the first configuration stale as soon as it is
        // fetched. The 5 ms sleep makes sure some time has passed before the event is tracked, and
        // tracking must trigger a second fetch.
        server.configurationTtlMinutes = 0
        val tracker = tracker()
        await("the configuration") { server.configurationRequests == 1 }
        Thread.sleep(5)

        tracker.trackBlocking(event("View"), null, null)

        await("a second configuration") { server.configurationRequests == 2 }
    }
}
