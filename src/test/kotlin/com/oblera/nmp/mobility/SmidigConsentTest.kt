package com.oblera.nmp.mobility

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.mobility.adinput.product.choice.ProductPackagesFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.android.domain.AdInType
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityAdInputEndpoints
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The guided listing's consent, which a vehicle ad's editor goes on to when the ad's redirect asks for it
 * (RedirectIdentifier.SMIDIG), and the vehicle eID prompt before it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class SmidigConsentTest {
    companion object {
        /**
         * This is read as a system property. The test sets it inside try and clears it in finally,
         * so later tests in the same JVM run with it unset.
         */
        private const val EID_CHECK = "nmp.feature.ITEM_CREATION_MOBILITY_E_ID_VERIFICATION"

        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    /**
     * The reset matters for the last check below, which expects the consented list to hold only
     * this test's ad.
     */
    @Before
    fun setUp() {
        GwStandInServer.start()
        MobilityAdInputEndpoints.reset()
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null, which the
     * awaits use to tell that the BankID page is up.
     */
    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    /** The BankID page redirects to [url], as its page does when the signing ends. */
    private fun WebView.redirect(url: String) {
        // Builds a main-frame GET redirect with no user gesture and no headers, as a page redirect
        // at the end of signing would arrive.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The return value is not checked; the tests judge the outcome only by what the screen
        // shows afterwards.
        webViewClient.shouldOverrideUrlLoading(this, request)
    }

    /**
     * With the vehicle eID check on (ITEM_CREATION_MOBILITY_E_ID_VERIFICATION), a seller whom the profile service
     * (TRUST-PROFILE) doesn't know as verified gets the eID prompt before the consent; once confirmed with BankID, the consent follows.
     */
    @Test
    fun anUnverifiedSellerConfirmsWithBankIdBeforeTheConsent() {
        AdInputEndpoints.adInputData.verifiedUsers.remove(GwStandInServer.TEST_USER_ID)
        System.setProperty(EID_CHECK, "true")
        try {
            GlobalContext.get().get<LocalSignIn>().login()
            val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            // Called directly, so the editor itself never runs. The ad id, car type, no edit mode,
            // unpublished state and SMIDIG redirect are what lead on to the consent.
            GlobalContext.get().get<AdInputNavigator>().onEditorCompleted(
                activity, MobilityAdInputEndpoints.VEHICLE_AD_ID, 1, AdInType.CAR_USED, editMode = false, RedirectIdentifier.SMIDIG, "/", isPublished = false,
            )
            val screen = activity.window.decorView
            screen.await("eID prompt") {
                listOf("Confirm who you are", "Buyers see that you are verified", "Confirm with BankID", "Cancel").all(it::contains)
            }
            screen.tap("Confirm with BankID")
            // The second condition makes sure the prompt has left the screen, rather than the
            // consent text merely appearing alongside it.
            screen.await("consent") { "Sell your Volvo V70 2.4 with the sale guide" in it && "Confirm who you are" !in it }
        } finally {
            System.clearProperty(EID_CHECK)
        }
    }

    /**
     * The consent's screens (its terms and back), BankID signing that fails and tells why, then BankID signing that
     * succeeds: the consent is kept and the consented ad goes on to its publish choices (the vehicle's product packages).
     */
    @Test
    fun theBankIdConsentIsKeptAndTheAdGoesOnToItsProductPackages() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val adId = MobilityAdInputEndpoints.VEHICLE_AD_ID
        GlobalContext.get().get<AdInputNavigator>()
            .onEditorCompleted(activity, adId, 1, AdInType.CAR_USED, editMode = false, RedirectIdentifier.SMIDIG, "/", isPublished = false)
        val screen = activity.window.decorView
        screen.await("consent") { listOf("Sell your Volvo V70 2.4 with the sale guide", "Confirm with BankID").all(it::contains) }
        screen.tap("Read the terms")
        screen.await("terms") { "The sale guide's terms" in it }
        screen.tap("Back to the consent")
        screen.await("consent again") { "Confirm with BankID" in it }

        screen.tap("Confirm with BankID")
        await("BankID page") { screen.webView() != null }
        // For example, errorCode=cancelled is expected back as the message with the code in
        // brackets: "(cancelled)".
        screen.webView()!!.redirect("https://127.0.0.1/smidig/bankid/complete?errorCode=cancelled")
        screen.await("signing failed") { "The signing stopped (cancelled). Please try again." in it }

        screen.tap("Confirm with BankID")
        await("BankID page") { screen.webView() != null }
        // The success URL carries the ad id, and the checks below expect that same id in the
        // packages destination's arguments.
        screen.webView()!!.redirect("https://127.0.0.1/smidig/bankid/complete?adId=$adId")
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        // Fragment destinations are matched by class name, so the packages screen is recognised as
        // ProductPackagesFragment.
        await("product packages") { (navController.currentDestination as? FragmentNavigator.Destination)?.className == ProductPackagesFragment::class.java.name }
        // Bundle.getLong gives 0 for a missing key, so an absent argument fails here as 0 against
        // the ad id.
        assertEquals(adId, navController.currentBackStackEntry?.arguments?.getLong("adId"))
        // toSet ignores how many times the ad was recorded, but the check still fails if any other
        // ad id is present.
        assertEquals(setOf(adId), MobilityAdInputEndpoints.consented.toSet())
    }
}
