/*
 * Checks recommerce ad data against GwStandInServer, using the Koin graph already present in
 * GlobalContext. One test calls the Nam2Service Retrofit API directly and feeds its ad view to
 * UserVisibilityUseCase. The other runs RecommerceUseCase the way a screen would. Expected values
 * are read from FrontPageEndpoints and ObjectPageEndpoints, so the assertions follow whatever data
 * those objects hold, and the first front-page listing is the ad used throughout.
 */
package no.fenrivex.bap

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import arrow.core.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.bap.usecase.UserVisibilityUseCase
import no.fenrivex.bap.usecase.recommerce.RecommerceUseCase
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.standin.FrontPageEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.ObjectPageEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The recommerce object page's data: a listing's ad view from the gateway and what it shows of the seller. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RecommerceAdViewTest {
    /**
     * A getter, so each read sees the front page data as it is at that moment.
     */
    private val listing get() = FrontPageEndpoints.frontPage.listings.first()
    /**
     * Builds a Nam2Service from the Retrofit instance bound under the name "gw".
     */
    private val nam2Service get() = GlobalContext.get().get<Retrofit>(named("gw")).create(Nam2Service::class.java)

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    @Test
    fun `a signed-out buyer is told to sign in, a signed-in one sees the seller's profile`() = runBlocking {
        // getOrNull gives null when the call fails, and the !! then fails the test.
        val view = nam2Service.getRecommerceAd(listing.id).getOrNull()!!
        val useCase = UserVisibilityUseCase(GlobalContext.get().get())
        // The same ad view yields SignedOut when logged out and Private when logged in.
        assertEquals(UserVisibility.SignedOut, useCase.getUserVisibility(view, isLoggedIn = false))
        assertEquals(UserVisibility.Private, useCase.getUserVisibility(view, isLoggedIn = true))
    }

    @Test
    fun `the object page's use case gives a listing's ad with its description, breadcrumbs and buyer's tips`() {
        val adId = FrontPageEndpoints.frontPage.listings.first().id
        // The cast fails the test if the use case returns any other RecommerceResult kind.
        val result = load(adId).getOrNull() as RecommerceResult.Recommerce
        assertEquals(listing.title, result.ad.title)
        assertEquals(listing.price, result.ad.price)
        assertEquals(ObjectPageEndpoints.objectPage.descriptions[adId], result.ad.description)
        // The breadcrumbs must be the listing's category path, in order from the top.
        assertEquals(listOf("Huonekalut ja sisustus", "Pöydät"), result.breadcrumbs!!.breadcrumbList.map { it.name })
        assertEquals(ObjectPageEndpoints.objectPage.buyersTipsHeading, result.buyersTips!!.heading)
        // load always passes isLoggedIn = false, hence SignedOut.
        assertEquals(UserVisibility.SignedOut, result.userVisibility)
    }

    /** Loads an ad through the app's use case, as a screen does: off the main thread, whose looper keeps running. */
    private fun load(adId: Long): Either<Throwable, RecommerceResult> {
        // Runs on Dispatchers.IO so the main looper stays free. While waiting, the test thread
        // drains that looper every 20 ms, letting any work the use case posts there run, and fails
        // after 120 seconds.
        val loading = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<RecommerceUseCase>().get(adId, isLoggedIn = false) }
        val end = System.currentTimeMillis() + 120_000
        while (!loading.isCompleted) {
            assertTrue("timed out loading $adId", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // getCompleted rethrows the exception if the deferred failed.
        return loading.getCompleted()
    }
}
