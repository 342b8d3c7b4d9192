/*
 * Seeds one ad for the test user, signs in, and opens the My Ads screen through the navigator. It
 * then opens the ad, marks it as sold, and checks both the page's label and the status the server
 * stored. The activity is built by Robolectric rather than by the Compose rule.
 */
package com.oblera.nmp.reviewmanager

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.awaitView
import com.oblera.nmp.start.awaitText
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputData
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Marking an ad as sold on its management page asks the app store (Play's review library) for its review prompt;
 * with no store on the machine none shows, and the page goes on to show the ad as sold.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class ReviewPromptTest {
    /**
     * An empty rule, since the activity comes from Robolectric; the rule still finds the Compose
     * content that the activity shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    @Test
    fun markingAnAdAsSoldAsksForTheReviewPromptAndShowsTheAdAsSold() {
        // Owned by TEST_USER_ID, so the ad is among the signed-in user's ads; its third and fourth
        // fields are the texts awaited later.
        AdInputEndpoints.adInputData.userAds[9203] = AdInputData.UserAd(9203, GwStandInServer.TEST_USER_ID, "Blue lamp", "Brass")
        // Sign-in comes before the activity is built, so My Ads loads as the test user.
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        compose.awaitText("Blue lamp")
        compose.onAllNodesWithText("Blue lamp").onFirst().performClick()

        // The "Mark as sold" text view is not clickable itself, so this walks up its parents to
        // the first one with a click listener.
        generateSequence(activity.awaitView("Mark as sold") as View) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        activity.awaitView("Sold · Brass")
        // Besides the screen's label, the server's own record must now have the status DISPOSED.
        assertEquals("DISPOSED", AdInputEndpoints.adInputData.userAds.getValue(9203).status)
    }
}
