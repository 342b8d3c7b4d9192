/*
 * Starts the app's Koin graph itself over a plain Application. A PulseStandInServer runs
 * alongside, and its address reaches the app through a system property; GwStandInServer serves the
 * gateway calls. The test then gets RecommerceViewModel from a page scope, as the object page
 * would. setUp starts both servers and sets the property before startKoin, and tearDown undoes
 * these steps in reverse order. Results are awaited by polling the model's result while draining
 * the main looper.
 */
package no.fenrivex.bap

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import arrow.core.Either
import com.oblera.nmp.appModules
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.pulse.standin.PulseStandInServer
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.standin.GwStandInServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The recommerce object page's view model over the app's modules and the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RecommercePageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        // Koin is started here rather than by the app, since the configured application is a plain
        // Application.
        koin = startKoin { androidContext(app); modules(appModules) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    /** The page's view model for the page's arguments, as the app's modules make it in the page's scope. */
    private fun pageModel(adId: Long): RecommerceViewModel =
        koin.createScope<RecommerceObjectPageFragment>("page-$adId").run {
            declare(ObjectPageArgs(adId = adId, adType = "recommerce-sell", masterDetailType = MasterDetailType.NONE))
            get()
        }

    /**
     * A null result.value means the load has not finished; the loop returns the first non-null
     * Either or fails after 120 seconds.
     */
    private fun RecommerceViewModel.awaitResult(): Either<Throwable, RecommerceResult> {
        val end = System.currentTimeMillis() + 120_000
        while (result.value == null) {
            assertTrue("timed out waiting for the ad", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result.value!!
    }

    @Test
    fun `an ad the gateway does not hold fails to load, and a retry asks again`() {
        val model = pageModel(424242L)
        // Ad 424242 is not held by the gateway, so the first load is a Left.
        assertTrue(model.awaitResult() is Either.Left)
        model.retry()
        // Checked right after retry: the result must be back to null before the new load ends.
        assertTrue(model.result.value == null)
        assertTrue(model.awaitResult() is Either.Left)
    }
}
