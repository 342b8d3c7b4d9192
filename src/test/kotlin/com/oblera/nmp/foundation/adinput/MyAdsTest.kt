package com.oblera.nmp.foundation.adinput

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.start.awaitText
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputData
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * My ads as the router opens it (GlobalScreens.MyAds): the logged-in user's ads from the stand-in
 * gateway, and an ad's delete action (the one ad management performs) taking it off the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class MyAdsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    private fun found(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun awaitText(text: String) = compose.awaitText(text)

    @Test
    fun listsTheUsersAds() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        awaitText("Dining table")
        awaitText("Winter jacket")
    }

    @Test
    fun deletingAnAdRemovesItFromTheStandInAndTheList() {
        val user = GwStandInServer.TEST_USER_ID
        AdInputEndpoints.adInputData.userAds[9101] = AdInputData.UserAd(9101, user, "Old bicycle", "Three gears")
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        awaitText("Old bicycle")

        // The ad's own DELETE action, sent as AdSummaryService sends it, off the main looper.
        val service = GlobalContext.get().get<AdSummaryService>()
        val ad = runBlocking(Dispatchers.IO) { service.getUserAdsEither(query = "bicycle") }
            .getOrNull()!!.summaries.single()
        val delete = ad.actions.single { it.name == AdActionName.DELETE }
        val done = AtomicBoolean(false)
        service.performDeleteAdAction(delete.urlPath).subscribeOn(Schedulers.io()).subscribe { done.set(true) }
        val end = System.currentTimeMillis() + 120_000
        while (!done.get()) {
            check(System.currentTimeMillis() < end) { "the delete action did not complete" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertNull(AdInputEndpoints.adInputData.userAds[9101])

        // My ads loaded again no longer lists it.
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        awaitText("Winter jacket")
        val gone = System.currentTimeMillis() + 120_000
        while (found("Old bicycle") && System.currentTimeMillis() < gone) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertFalse(found("Old bicycle"))
    }
}
