package com.oblera.nmp.trust

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import arrow.core.getOrElse
import com.oblera.nmp.appModules
import com.oblera.nmp.profile.card.ProfileCard
import com.oblera.nmp.profile.card.ProfileCardEvent
import com.oblera.nmp.trust.feedback.FeedbackRepository
import com.oblera.nmp.trust.feedback.model.ReceivedFeedbackData
import com.oblera.nmp.trust.service.response.UserProfile
import com.oblera.nmp.warp.NMPTheme
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TrustEndpoints
import no.fenrivex.trust.feature.profile.group.ProfileDataLoader
import no.fenrivex.trust.model.UserRepository
import no.fenrivex.trustcomponent.ui.publicfeedback.PublicFeedbackItem
import no.fenrivex.trustcomponent.ui.publicfeedback.PublicFeedbackViewModel
import no.fenrivex.trustcomponent.ui.summary.TrustSummary
import no.fenrivex.trustcomponent.utils.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The trust component and data layer over the app's modules and the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class TrustTest {
    /**
     * The rule launches a FragmentActivity to host each test's setContent.
     */
    @get:Rule
    val compose = createAndroidComposeRule<FragmentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A new PulseStandInServer per test, since JUnit makes a new instance of this class for each
     * test.
     */
    private val pulseServer = PulseStandInServer()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        TrustEndpoints.reset()
        // The plain Application starts nothing, so Koin is started here with the app's modules and
        // stopped in tearDown.
        koin = startKoin { androidContext(app); modules(appModules) }.koin
        koin.get<LocalSignIn>().login()
    }

    @After
    fun tearDown() {
        // Koin's global start fails if a context is already started, so each test must stop it
        // before the next setUp.
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    @Test
    fun theSummaryShowsTheScoreOfTheUsersReviews() {
        compose.setContent { NMPTheme { TrustSummary(sdrnUserId = "sdrn:test:user:${TrustEndpoints.SELLER_ID}") } }
        compose.waitUntil(120_000) { compose.onAllNodesWithText("7.5").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Good").assertExists()
    }

    @Test
    fun theSellersCardShowsTheAdsSellerAndOpensTheirProfile() {
        val events = mutableListOf<ProfileCardEvent>()
        compose.setContent { NMPTheme { ProfileCard(adId = "900001", onEvent = { events += it }) } }
        compose.waitUntil(120_000) { compose.onAllNodesWithText("Sam Seller").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("7.5").assertExists()
        compose.onNodeWithText("Sam Seller").performClick()
        // Tapping the seller's name sends exactly one OpenProfile event, carrying the seller's id
        // as a string.
        assertEquals(listOf(ProfileCardEvent.OpenProfile("${TrustEndpoints.SELLER_ID}")), events)
    }

    @Test
    fun thePublicReviewItemsShowWhoReviewedTheUser() {
        val viewModel = koin.get<PublicFeedbackViewModel>()
        // Set before the content collects participantFeedback, so the view model loads that user's
        // reviews.
        viewModel.sdrnUserId = "sdrn:test:user:${TrustEndpoints.SELLER_ID}"
        compose.setContent {
            NMPTheme {
                val status by viewModel.participantFeedback.collectAsState()
                (status as? Status.Success)?.data?.forEach { PublicFeedbackItem(it, isOwnerFeedback = false, dateFormatter = koin.get(), onClick = null) }
            }
        }
        compose.waitUntil(120_000) { compose.onAllNodesWithText("Kim Buyer").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Good lamp.").assertExists()
        compose.onNodeWithText("7.5").assertExists()
    }

    @Test
    fun theLegacyProfileLoaderLoadsTheUsersProfileThroughTheUserRepository() {
        val loaded = mutableListOf<UserProfile>()
        // The error callback rethrows, so a failed load surfaces instead of leaving the await to
        // time out.
        ProfileDataLoader("${TrustEndpoints.SELLER_ID}", koin.get<UserRepository>()).rxLoad().subscribe({ loaded += it }, { throw it })
        await("the profile") { loaded.isNotEmpty() }
        assertEquals("Sam Seller", loaded.single().name)
    }

    /**
     * Polls for up to 120 seconds: each round idles the main looper for queued callbacks and
     * sleeps 20 ms so the server threads can answer.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aReplyIsKeptAndADeleteRemovesIt() {
        val repository = koin.get<FeedbackRepository>()
        // Fetches again on each call; single fails unless exactly one received item is for
        // trade-1.
        fun received() = runBlocking { repository.getReceivedFeedback() }.getOrElse { throw it }
            .items.filterIsInstance<ReceivedFeedbackData>().single { it.tradeId == "trade-1" }
        runBlocking { repository.postReply("trade-1", "Thank you!") }.getOrElse { throw it }
        // The reply must be there after posting; its id is then used to delete it.
        val reply = received().reply!!
        assertEquals("Thank you!", reply.text)
        runBlocking { repository.deleteReply(reply.id) }.getOrElse { throw it }
        // After the delete, the freshly fetched item for trade-1 carries no reply.
        assertNull(received().reply)
    }
}
