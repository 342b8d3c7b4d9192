/*
 * Takes FirebaseAnalyticsTracker and RefinerHelper from the app's Koin and checks that analytics
 * consent in ConsentStore gates what each of them forwards, with the REFINER_SDK feature property
 * also gating surveys. Events sent to analytics are read back from Robolectric's log under the
 * tracker's tag. Surveys are read from the screens and events that the helper's refiner recorded.
 */
package no.fenrivex.android.track

import com.google.gson.JsonParser
import com.talvimex.consentdata.ConsentStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The app's forwarders to outside analytics and surveys, as the app's Koin builds them: consent decides. */
@RunWith(RobolectricTestRunner::class)
class StartTrackingHelpersTest {
    /**
     * A getter, so each use reads GlobalContext afresh.
     */
    private val koin get() = GlobalContext.get()
    private fun sentToAnalytics() = ShadowLog.getLogsForTag("FirebaseAnalyticsTracker").map { it.msg }

    @After
    fun clearFeatures() {
        System.clearProperty("nmp.feature.REFINER_SDK")
    }

    @Test
    fun pulseEventsReachFirebaseAnalyticsOnlyWithAnalyticsConsent() {
        val tracker = koin.get<FirebaseAnalyticsTracker>()
        val adView = JsonParser.parseString("""{"type": "View", "object": {"@type": "ClassifiedAd", "id": "1"}}""").asJsonObject

        // Without consent nothing is logged; with consent exactly one event is logged, carrying
        // the item_view tracking type and the tori flavour.
        koin.get<ConsentStore>().setAnalyticsConsent(false)
        tracker.trackEvent(adView)
        assertTrue(sentToAnalytics().isEmpty())

        koin.get<ConsentStore>().setAnalyticsConsent(true)
        tracker.trackEvent(adView)
        val sent = sentToAnalytics().single()
        assertTrue(sent, sent.startsWith("pulse_event sent") && "tracking_type=item_view" in sent && "flavor=tori" in sent)
    }

    @Test
    fun surveysRunOnlyWithTheFeatureAndAnalyticsConsent() {
        val refiner = koin.get<RefinerHelper>()
        koin.get<ConsentStore>().setAnalyticsConsent(true)
        // Of the three calls, only "mypage" has both the feature on and consent; "frontpage" runs
        // with the feature off, and "ad_created" comes after consent is withdrawn.
        System.setProperty("nmp.feature.REFINER_SDK", "false")
        refiner.trackScreen("frontpage")
        System.setProperty("nmp.feature.REFINER_SDK", "true")
        refiner.trackScreen("mypage")
        koin.get<ConsentStore>().setAnalyticsConsent(false)
        refiner.trackEvent("ad_created")
        assertEquals(listOf("mypage"), refiner.refiner.trackedScreens)
        assertTrue(refiner.refiner.trackedEvents.isEmpty())
    }
}
