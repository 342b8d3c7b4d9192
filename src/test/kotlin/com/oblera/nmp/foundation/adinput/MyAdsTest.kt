/*
 * Drives NmpActivity under Robolectric, with GwStandInServer started before each test, and routes
 * it to GlobalScreens.MyAds through the activity's navigator after logging in through the
 * LocalSignIn from Koin. The empty compose rule reads the Compose texts of whatever activity is
 * running. The delete path mixes Compose clicks with classic views and the latest AlertDialog.
 */
package com.oblera.nmp.foundation.adinput

import android.content.Intent
import android.content.DialogInterface
import android.view.View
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
 * My ads as the router opens it (GlobalScreens.MyAds): the logged-in user's ads from the stand-in
 * gateway, and an ad deleted from its management page taken off the stand-in and the list.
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

    /**
     * Checks once without waiting and is true while any node has this text, so the delete test
     * polls it in its own loop.
     */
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

    /** The ad's page asks first; the delete then takes it off the stand-in and back on My ads off the list. */
    @Test
    fun deletingAnAdFromItsPageRemovesItFromTheStandInAndTheList() {
        // Ad 9101 is seeded for the test user before login and launch, so the first load of My ads
        // already lists Old bicycle.
        AdInputEndpoints.adInputData.userAds[9101] = AdInputData.UserAd(9101, GwStandInServer.TEST_USER_ID, "Old bicycle", "Three gears")
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        awaitText("Old bicycle")
        compose.onAllNodesWithText("Old bicycle").onFirst().performClick()

        // The Delete text itself may not be clickable, so the walk climbs its parents to the first
        // view with a click listener; first throws if no ancestor has one.
        generateSequence(activity.awaitView("Delete") as View) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        // Lets the confirmation dialog be shown before the latest one is read; its positive button
        // confirms the delete.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Another ad being shown means My ads is on screen again before the removed title is
        // checked.
        awaitText("Winter jacket")
        // Polls for up to 120 seconds, so a timeout ends as a failed assertion rather than an
        // exception.
        val end = System.currentTimeMillis() + 120_000
        while (found("Old bicycle") && System.currentTimeMillis() < end) idle()
        assertFalse(found("Old bicycle"))
        // The seeded entry must also be gone from AdInputEndpoints' data, not only from the
        // screen.
        assertNull(AdInputEndpoints.adInputData.userAds[9101])
    }
}
