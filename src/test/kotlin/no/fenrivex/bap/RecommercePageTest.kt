package no.fenrivex.bap

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import arrow.core.Either
import com.oblera.nmp.appModules
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.warp.NMPTheme
import com.oblera.pulse.standin.PulseStandInServer
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.bap.composables.sections.ScreenMiddleSection
import no.fenrivex.bap.composables.sections.ScreenTopSection
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.standin.GwStandInServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The recommerce object page's view model over the app's modules and the stand-in gateway, and the sections that show its ad. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RecommercePageTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    /** The page's view model for the page's arguments, as the app's modules make it. */
    private fun pageModel(adId: Long): RecommerceViewModel =
        koin.get { parametersOf(ObjectPageArgs(adId = adId, adType = "recommerce-sell", masterDetailType = MasterDetailType.NONE)) }

    private fun RecommerceViewModel.awaitResult(): Either<Throwable, RecommerceResult> {
        val end = System.currentTimeMillis() + 20_000
        while (result.value == null) {
            assertTrue("timed out waiting for the ad", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result.value!!
    }

    @Test
    fun `the page loads a listing from the gateway and shows its title, price and description`() {
        val model = pageModel(900001L)
        val result = (model.awaitResult() as Either.Right).value
        compose.setContent {
            NMPTheme {
                Column {
                    ScreenTopSection(compose.activity, model.screenState.value, model, result)
                    ScreenMiddleSection(compose.activity, model.screenState.value, rememberAdvertisingBannerPool(), model, result, {}, {}, { _, _ -> })
                }
            }
        }
        compose.onNodeWithText("Listing 1").assertExists()
        compose.onNodeWithText(10.formatBrandCurrency()).assertExists()
        compose.onNodeWithText("Solid oak, seats six. Collect in Tampere.").assertExists()
    }

    @Test
    fun `an ad the gateway does not hold fails to load, and a retry asks again`() {
        val model = pageModel(424242L)
        assertTrue(model.awaitResult() is Either.Left)
        model.retry()
        assertTrue(model.result.value == null)
        assertTrue(model.awaitResult() is Either.Left)
    }
}
