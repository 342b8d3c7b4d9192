package com.oblera.nmp.follow

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import arrow.core.getOrElse
import com.oblera.nmp.appModules
import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.FollowEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TrustEndpoints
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
import org.robolectric.annotation.Config

/** Following over the app's modules and the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FollowTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var repository: FollowRepository

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        FollowEndpoints.reset()
        val koin = startKoin { androidContext(app); modules(appModules) }.koin
        koin.get<LocalSignIn>().login()
        repository = koin.get()
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    private fun <T> call(block: suspend FollowRepository.() -> arrow.core.Either<Throwable, T>): T =
        runBlocking { repository.block() }.getOrElse { throw it }

    @Test
    fun aFollowedUserIsListedUnderFollowingAndABlockedFollowerIsRemoved() {
        val seller = "sdrn:test:user:${TrustEndpoints.SELLER_ID}"
        call { followUser(seller) }
        assertTrue(call { isUserFollowed(seller) })
        assertEquals(listOf("Sam Seller"), call { getFollowedUsers() }.first.map { it.username })

        val followers = call { getMyFollowers() }
        assertEquals(listOf("Kim Buyer"), followers.first.map { it.username })
        call { removeFollower(followers.first.single().userId) }
        assertEquals(0, call { getMyFollowers() }.second.totalCount)
    }
}
