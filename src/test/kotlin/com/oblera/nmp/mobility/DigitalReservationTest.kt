/*
 * Checks that the reservation's JSON-RPC messages on "system/dcb" reach a
 * DigitalReservationHybridReceiver as a DigitalReservationResponse, without loading a page. Koin
 * is started with the app's modules before the handler is built, and is stopped after each test
 * because Koin refuses a second start. The handler attaches to a Robolectric WebView. The test
 * then takes the JavaScript interface that the handler registered and calls it as the page's
 * script would. Every response the receiver gets is appended to `received`, in the order of the
 * posts.
 */
package com.oblera.nmp.mobility

import android.app.Application
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.example.hybrid.HybridBridge
import com.oblera.nmp.appModules
import com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.data.DigitalReservationHybridHandler
import com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.data.DigitalReservationHybridReceiver
import com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.domain.DigitalReservationResponse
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

/**
 * The digital reservation's web page joined to the app by its hybrid handler: what the page posts on
 * its "system/dcb" channel reaches the reservation's listener.
 */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DigitalReservationTest {
    /**
     * Filled by the receiver's lambda, so index n holds the response to the n-th post.
     */
    private val received = mutableListOf<DigitalReservationResponse>()
    private lateinit var bridge: HybridBridge

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        startKoin { androidContext(context); modules(appModules) }
        val webView = WebView(context)
        DigitalReservationHybridHandler(context, listOf(DigitalReservationHybridReceiver { received += it })).attach(webView)
        // The interface registered under HybridBridge.NAME is the handler's end of the bridge;
        // calling postMessage on it stands in for the page.
        bridge = shadowOf(webView).getJavascriptInterface(HybridBridge.NAME) as HybridBridge
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The params text is spliced in raw, so a test can send any JSON value, including a string or
     * null, as the params.
     */
    private fun post(params: String) =
        bridge.postMessage("""{"jsonrpc":"2.0","method":"system/dcb","params":$params,"id":"1"}""")

    @Test
    fun aReservationMadeOnThePageReachesTheListener() {
        assertTrue(post("""{"status":"success","reservationId":"R-42"}"""))
        assertEquals(listOf(DigitalReservationResponse.Success("R-42")), received)
    }

    @Test
    fun aFailedOrMalformedMessageReachesTheListenerAsAFailure() {
        post("""{"status":"failed","error":"Card declined"}""")
        // A "success" status without a reservationId is still delivered, as a failure that names
        // the status.
        post("""{"status":"success"}""")
        // Params that are a string or null instead of an object must also reach the listener, as
        // parse failures.
        post("\"not an object\"")
        post("null")
        // Only the first two messages are compared whole, because the parse errors' text after
        // their fixed prefix isn't pinned by the test.
        assertEquals(
            listOf(
                DigitalReservationResponse.Failure("Card declined"),
                DigitalReservationResponse.Failure("Unexpected status: success"),
            ),
            received.take(2),
        )
        val parseError = received[2] as DigitalReservationResponse.Failure
        // The message doubles as the assertion's message, so a mismatch prints what was received.
        assertTrue(parseError.message, parseError.message.startsWith("Error parsing response: "))
        val emptyMessage = received[3] as DigitalReservationResponse.Failure
        assertTrue(emptyMessage.message, emptyMessage.message.startsWith("Error parsing response: "))
    }
}
