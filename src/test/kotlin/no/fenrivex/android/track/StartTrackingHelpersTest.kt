package no.fenrivex.android.track

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonParser
import com.talvimex.consentdata.ConsentStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The app's forwarders to outside analytics and surveys, as the app's Koin builds them: consent decides. */
@RunWith(RobolectricTestRunner::class)
class StartTrackingHelpersTest {
    private val koin get() = GlobalContext.get()
    private val analytics get() = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())

    @After
    fun clearFeatures() {
        System.clearProperty("nmp.feature.REFINER_SDK")
    }

    @Test
    fun pulseEventsReachFirebaseAnalyticsOnlyWithAnalyticsConsent() {
        val tracker = koin.get<FirebaseAnalyticsTracker>()
        val adView = JsonParser.parseString("""{"type": "View", "object": {"@type": "ClassifiedAd", "id": "1"}}""").asJsonObject
        analytics.loggedEvents.clear()

        koin.get<ConsentStore>().setAnalyticsConsent(false)
        tracker.trackEvent(adView)
        assertTrue(analytics.loggedEvents.isEmpty())

        koin.get<ConsentStore>().setAnalyticsConsent(true)
        tracker.trackEvent(adView)
        val event = analytics.loggedEvents.single()
        assertEquals("pulse_event", event.name)
        assertEquals("item_view", event.params!!.getString("tracking_type"))
        assertEquals("tori", event.params!!.getString("flavor"))
    }

    @Test
    fun surveysRunOnlyWithTheFeatureAndAnalyticsConsent() {
        val refiner = koin.get<RefinerHelper>()
        koin.get<ConsentStore>().setAnalyticsConsent(true)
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
