package com.oblera.nmp.foundation.adinput

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import java.time.LocalDate
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.awaitText
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputData
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommerceStatisticsData
import no.fenrivex.standin.RecommerceStatisticsEndpoints
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * An ad opened from My ads: its management page (the router's ad management for its vertical, for a recommerce ad
 * the recommerce AdManagementView) shows the ad and its actions from the stand-in gateway; deactivating asks first,
 * then the stand-in holds the ad as inactive and the page shows its new status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class AdManagementTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    private fun openFromMyAds(title: String): NmpActivity {
        // Signed in before the activity is built, so My ads loads the test user's ads.
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        // Polls for at most 120 s for the title to appear in the Compose tree, failing with the
        // message below.
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText(title).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "My ads did not list the ad" }
            idle()
        }
        // onFirst picks one node when the title appears more than once.
        compose.onAllNodesWithText(title).onFirst().performClick()
        return activity
    }

    @Test
    fun anAdOpensFromMyAdsWithItsActionsAndIsDeactivatedAfterTheWarning() {
        val user = GwStandInServer.TEST_USER_ID
        // userAds is keyed by ad id; ad 9201 belongs to the test user, so My ads lists it.
        AdInputEndpoints.adInputData.userAds[9201] = AdInputData.UserAd(9201, user, "Red armchair", "Velvet")
        val activity = openFromMyAds("Red armchair")

        activity.awaitView("Red armchair")
        activity.awaitView("Active · Velvet")
        activity.awaitView("Edit")
        activity.awaitView("Delete")
        // Walks up from the Deactivate label through its parents to the first view with a click
        // listener, since the listener may sit on a container rather than on the label.
        generateSequence(activity.awaitView("Deactivate") as View) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button confirms the warning; only then is the ad deactivated.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.awaitView("Inactive · Velvet")
        assertEquals("INACTIVE", AdInputEndpoints.adInputData.userAds.getValue(9201).status)
    }

    /**
     * The page counts the ad's statistics from its listing's days, shows the seller statistics card, and the products
     * it runs and those it can still buy, each with its price on its buy button.
     */
    @Test
    fun anActiveAdShowsItsStatisticsAndItsVisibilityProducts() {
        // Dates are relative to today, so the days left and the statistics do not depend on the
        // day the test runs.
        val today = LocalDate.now()
        AdInputEndpoints.adInputData.userAds[9202] = AdInputData.UserAd(9202, GwStandInServer.TEST_USER_ID, "Green sofa", "Linen")
        RecommerceStatisticsEndpoints.statisticsData.listings[9202] = RecommerceStatisticsData.Listing(
            days = mutableListOf(RecommerceStatisticsData.Day(today.minusDays(2), views = 20, favorites = 3), RecommerceStatisticsData.Day(today, views = 5, messages = 1)),
        )
        // Bought three days ago with 7 as its last argument, which the page shows as "4 days left"
        // (7 − 3 = 4).
        AdInputEndpoints.adInputData.boughtProducts[9202] =
            mutableListOf(AdInputData.BoughtProduct("urn:product:102", "Top of the search", "POLE_POSITION", today.minusDays(3), 7))
        // Marks ad 9202 as offered upsale products, which puts the buy buttons such as Bump on the
        // page.
        AdInputEndpoints.adInputData.upsaleOffered += 9202
        val activity = openFromMyAds("Green sofa")

        // The clicks are the views summed over both days, 20 + 5 = 25; favourites (3) and messages
        // (1) each come from a single day.
        activity.awaitView("Clicks: 25")
        activity.awaitView("Favourites: 3")
        activity.awaitView("Messages: 1")
        compose.awaitText("Top of the search")
        compose.awaitText("4 days left")
        compose.awaitText("Your sales statistics")
        compose.awaitText("Bump")
        compose.awaitText("49 kr")
        // The Compose tree holds no text "149 kr"; only "49 kr" is shown.
        assertEquals(0, compose.onAllNodesWithText("149 kr").fetchSemanticsNodes().size)
    }
}
