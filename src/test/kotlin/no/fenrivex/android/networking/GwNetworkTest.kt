package no.fenrivex.android.networking

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.reactivex.Single
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.UnleashController
import no.fenrivex.android.auth.authModule
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.domain.EIDStatus
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.androidprivacy.consent.consentModule
import no.fenrivex.dna.R
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.users.ObjectUserProfileService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Retrofit

/** A gw call through NetworkModule's OkHttp chain to the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class GwNetworkTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin
    private lateinit var service: ObjectUserProfileService

    @Before
    fun setUp() {
        GwStandInServer.start()
        koin = startKoin {
            androidContext(app)
            modules(
                networkModule,
                authModule,
                consentModule,
                module { single<FlavorTypeProvider> { object : FlavorTypeProvider { override val flavor = "tori" } } },
            )
        }.koin
        service = koin.get<Retrofit>(named("gw")).create(ObjectUserProfileService::class.java)
    }

    @After
    fun tearDown() {
        FeatureToggles.updateFeatureToggles("")
        GwStandInServer.data.featureToggles -= "CHUCKER_NETWORK_INSPECTOR"
        stopKoin()
        GwStandInServer.shutdown()
    }

    /** Waits for a result that the Rx chain hands back on the main thread. */
    private fun <T> Single<T>.await(): Result<T> {
        val observer = test()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (observer.valueCount() > 0) return Result.success(observer.values().first())
            if (observer.errorCount() > 0) return Result.failure(observer.errors().first())
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun `a signed call carries the app headers and the login, and the gateway answers from its data`() {
        koin.get<LocalSignIn>().login()

        val config = service.getContactConfig(1001003L).await().getOrThrow()

        // The stand-in only answers a correctly signed request, and sees the owner through the login header.
        assertEquals(AdContactConfig("MESSAGING", isOwner = true, eidStatus = EIDStatus.NOT_REQUIRED, trackingCategory = "jobs"), config)
        val request = GwStandInServer.takeRequest()!!
        assertTrue(request.headers["User-Agent"]!!.startsWith("ToriApp_And/"))
        assertEquals("tori", request.headers[NetConfig.X_NMP_APP_BRAND_HEADER_KEY])
        assertEquals(SessionInfo.getSessionId(), request.headers["Session-Id"])
        assertTrue(request.headers["Authorization"]!!.startsWith("Bearer "))
        assertTrue(request.headers["Feature-Toggles"]!!.contains("CRONET_ENABLED"))
        assertNotNull(request.headers["FINN-GW-KEY"])
    }

    @Test
    fun `a logged-out caller is not the owner, and writing to the seller opens the contact details`() {
        assertEquals(false, service.getContactConfig(1001003L).await().getOrThrow()!!.isOwner)

        koin.get<LocalSignIn>().login()
        assertEquals("\"DENY\"", service.getContactInfoAccess(GwStandInServer.TEST_USER_ID, "1001001").await().getOrThrow())
        service.sendMessage("1001001", "Is it still for sale?", "buyer@example.invalid").toSingleDefault(Unit).await().getOrThrow()
        assertEquals("\"ALLOW\"", service.getContactInfoAccess(GwStandInServer.TEST_USER_ID, "1001001").await().getOrThrow())
    }

    @Test
    fun `an HTTP error is described with its code`() {
        val error = service.getContactConfig(999L).await().exceptionOrNull()

        assertEquals(404, (error as HttpException).code())
        assertEquals(app.getString(R.string.generic_error) + ". " + app.getString(R.string.provide_error_code, "404"), getErrorDescriptionWithCode(app, error))
        assertEquals(app.getString(R.string.network_error_message), getErrorDescriptionWithCode(app, java.net.ConnectException()))
    }

    @Test
    fun `the toggles the gateway holds reach the features when the activity starts`() {
        GwStandInServer.data.featureToggles += "CHUCKER_NETWORK_INSPECTOR"

        UnleashController(app, koin.get()).onCreate(null)

        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (Feature.CHUCKER_NETWORK_INSPECTOR.isSupported()) return
            Thread.sleep(10)
        }
        throw AssertionError("the toggles never arrived")
    }
}
