package no.fenrivex.bap

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.bap.usecase.UserVisibilityUseCase
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.toAd
import no.fenrivex.standin.FrontPageEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** The recommerce object page's data: a listing's ad view from the gateway and what it shows of the seller. */
@RunWith(RobolectricTestRunner::class)
class RecommerceAdViewTest {
    private val listing get() = FrontPageEndpoints.frontPage.listings.first()
    private val nam2Service get() = GlobalContext.get().get<Retrofit>(named("gw")).create(Nam2Service::class.java)

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    @Test
    fun `a listing's ad view is read as a recommerce ad with its seller, an unknown ad as a failure`() = runBlocking {
        val view = nam2Service.getRecommerceAd(listing.id).getOrNull()!!
        val ad = (view.ad as RecommerceAdResponse).toAd()
        assertEquals(listing.title, ad.title)
        assertEquals(listing.price, ad.price)
        assertEquals(listing.location, ad.location?.postalName)
        assertEquals("${listing.ownerId}", view.meta.ownerId)
        assertTrue(nam2Service.getRecommerceAd(424242L).isLeft())
    }

    @Test
    fun `a signed-out buyer is told to sign in, a signed-in one sees the seller's profile`() = runBlocking {
        val view = nam2Service.getRecommerceAd(listing.id).getOrNull()!!
        val useCase = UserVisibilityUseCase(GlobalContext.get().get())
        assertEquals(UserVisibility.SignedOut, useCase.getUserVisibility(view, isLoggedIn = false))
        assertEquals(UserVisibility.Private, useCase.getUserVisibility(view, isLoggedIn = true))
    }
}
