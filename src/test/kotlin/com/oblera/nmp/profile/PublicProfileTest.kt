/*
 * Opens a user's public profile in NmpActivity under Robolectric and checks the summary, the
 * reviews tab and the reviews list, then tests PublicProfileReducer on its own. The UI test builds
 * the activity, signs in through LocalSignIn and marks the follow popup as displayed before
 * sending the profile link with newIntent. That way the profile loads signed in and without the
 * popup. Tabs and scrolling are driven through Compose semantics actions found in the view tree.
 * Each test starts GwStandInServer and resets TrustEndpoints.
 */
package com.oblera.nmp.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.profile.publicprofile.ui.ProfileState
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducer
import com.oblera.nmp.profile.publicprofile.ui.ViewResult
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.talvimex.profile.model.Profile
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TrustEndpoints
import no.fenrivex.storage.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A user's public profile as the app opens it (app://user/public_profile/{userId}) over the stand-in trust services. */
@RunWith(RobolectricTestRunner::class)
class PublicProfileTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        TrustEndpoints.reset()
    }

    @Test
    fun theLinkShowsTheUsersSummaryAndTheReviewsTabTheirReviews() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        GlobalContext.get().get<LocalSignIn>().login()
        // the follow callout seen before: its popup's frames never settle under Robolectric
        GlobalContext.get().get<UserPreferences>().setBoolean("public-profile-follow-popup-displayed", true)
        // The link is delivered to the already set-up activity after sign-in and the preference
        // are in place, so the profile loads with both.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://user/public_profile/${TrustEndpoints.SELLER_ID}")))
        val screen = controller.get().window.decorView
        screen.await("summary") { "Sells bikes and books." in it && "Reviews (1)" in it }
        // Finds the node whose Text contains "Reviews (1)" and invokes its OnClick, which opens
        // that tab.
        screen.nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Reviews (1)" } }
            .config[SemanticsActions.OnClick].action?.invoke()
        screen.await("summary of the reviews") { "1 review" in it && "Good" in it }
        // the reviews list: its summary first, then the reviews
        screen.nodes().last { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action?.invoke(1)
        screen.await("review") { "Good lamp." in it }
    }

    /** A second full load (after eID verification, or the error screen's retry) shows each listing once, as it now stands. */
    @Test
    fun aSecondFullLoadShowsEachListingOnce() {
        val reducer = GlobalContext.get().get<PublicProfileReducer>()
        // Starts from a state that holds only the seller's id.
        var state = ProfileState(userId = "${TrustEndpoints.SELLER_ID}")
        // Two full loads in a row. Each is StartLoading followed by listings, and the second load
        // brings the same listing id 1 with a new title and price.
        listOf("Bike" to 1000, "Red bike" to 900).forEach { (title, price) ->
            state = reducer.reduce(state, ViewResult.StartLoading)
            state = reducer.reduce(state, ViewResult.RecommerceListingsLoaded(listOf(Profile.ListingData("1", title, "Oslo", null, price, null, null)), null))
        }
        // Only the second load's title remains, as a single listing, so a reload replaces the
        // listings rather than appending to them.
        assertEquals(listOf("Red bike"), state.listingState!!.listings.map { it.header })
    }
}
