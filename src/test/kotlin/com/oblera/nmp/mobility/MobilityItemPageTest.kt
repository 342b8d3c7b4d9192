package com.oblera.nmp.mobility

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.await
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.startPulseStandIn
import java.time.Duration
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.standin.FavoritesEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityEndpoints
import no.fenrivex.standin.MobilityItemPageEndpoints
import no.fenrivex.standin.MobilityTjmEndpoints
import no.fenrivex.standin.TrustEndpoints
import no.fenrivex.signin.LocalSignIn
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The vehicle item page: in the object page container for a vehicle ad, and as the seller's preview link. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [WorkManagerFirstApplication::class])
class MobilityItemPageTest {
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
        MobilityEndpoints.reset()
        MobilityItemPageEndpoints.reset()
        MobilityTjmEndpoints.reset()
    }

    /** The texts on screen: the shown TextViews' and the Compose nodes', with spaces in numbers made plain. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is RootForTest -> {
            measureAndLayoutForTest()
            semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        }
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }.map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }

    private fun View.await(what: String, condition: (List<String>) -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition(texts())) {
            check(System.currentTimeMillis() < end) { "no $what: ${texts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun open(intent: Intent): View =
        Robolectric.buildActivity(NmpActivity::class.java, intent).setup().get().window.decorView

    /** A dealer's car opens in the container on its page: its price, key attributes and the dealer's card. */
    @Test
    fun aVehicleOpensOnItsObjectPageWithAttributesAndPrice() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.ObjectPage(1200001))
        activity.window.decorView.await("vehicle page") {
            listOf("Price: 89 000 kr", "Model year", "2012", "Mileage", "185000 km", "Diesel", "Automatic", "Bilhuset Oslo")
                .all(it::contains)
        }
    }

    /** The vehicle's link opens its page headed by the ad's title, with the ad's subtitle under it. */
    @Test
    fun aVehicleShowsItsTitle() {
        open(Intent(Intent.ACTION_VIEW, Uri.parse("app://objectpage?adId=1200001"))).await("the ad's title") {
            listOf("Volvo V70 2.4", "Newly serviced, winter tyres included").all(it::contains)
        }
    }

    /**
     * The page's body from the ad view, as the item page's mappers give it: the seller's description, the equipment
     * and the car's specifications; its useful link opens its page.
     */
    @Test
    fun aVehicleShowsItsDescriptionEquipmentAndSpecifications() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.ObjectPage(1200001))
        val page = activity.window.decorView
        page.await("the page's body") {
            listOf(
                "Description", "Well kept family car, serviced every year.", "Equipment", "• Tow bar", "Specifications",
                "Make", "Volvo", "Model", "V70 2.4", "Colour", "Silver", "Power", "185 hp", "Registration number", "AB12345",
            ).all(it::contains)
        }
        page.tap("The vehicle register's record")
        assertEquals("https://127.0.0.1/vehicle-register/AB12345", shadowOf(activity).nextStartedActivity?.dataString)
    }

    /**
     * The page shows the finance partners' offers for the vehicle from the finance service: the
     * insurance's premium and the loan's monthly payment follow its price; a tap on the loan opens its page.
     */
    @Test
    fun aVehicleShowsItsInsuranceAndLoanOffers() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.ObjectPage(1200003))
        val page = activity.window.decorView
        page.await("finance offers") {
            listOf("Insure the Toyota Corolla from 5160 kr a year", "Car loan from 1704 kr a month", "Apply for a car loan").all(it::contains)
        }
        page.tap("Car loan from 1704 kr a month")
        assertEquals("https://127.0.0.1/finance/loan?adId=1200003", shadowOf(activity).nextStartedActivity?.dataString)
    }

    /** The row under the gallery shows how many keep the ad among their favourites, as the favourites service counts them. */
    @Test
    fun aVehicleShowsHowManyKeepItAsAFavourite() {
        FavoritesEndpoints.reset()
        FavoritesEndpoints.folders[0].items += FavoritesEndpoints.Item(1200001, "ad")
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.ObjectPage(1200001))
        activity.window.decorView.await("favourites count") { "♥ 1" in it }
    }

    /** The page shows the ad's breadcrumbs from the gateway: its kind, then its make. */
    @Test
    fun aVehicleShowsItsBreadcrumbs() {
        val page = open(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/preview?adId=1200003&adType=car-used")))
        page.await("breadcrumbs") { "Cars" in it && " › Toyota" in it }
    }

    /** The preview link shows the seller's own ad under the preview title; an ad the gateway doesn't hold shows the fallback. */
    @Test
    fun thePreviewLinkShowsTheSellersOwnAd() {
        val preview = open(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/preview?adId=1200003&adType=car-used")))
        preview.await("preview") {
            listOf("Preview", "Toyota Corolla", "Price: 129 000 kr", "2018", "76000 km", "Manual").all(it::contains)
        }
        val missing = open(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/preview?adId=1299999&adType=car-used")))
        missing.await("fallback") { "This ad can't be shown in the app." in it }
    }

    private fun sheetTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.texts().orEmpty()

    /**
     * A vehicle with a transaction journey shows its banner instead of the price; the banner's info
     * sheet opens, asking for the contract gives access (the banner then opens it), and the contract's sheet shows.
     */
    @Test
    fun aVehicleShowsItsTransactionJourneyAndItsContractOnceAccessIsGiven() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.ObjectPage(1200002))
        val page = activity.window.decorView
        page.await("journey banner") {
            listOf("Verified seller", "Safe purchase with contract", "259 000 kr", "Pay safely with", "Payment held until the handover", "Ask for the contract")
                .all(it::contains) && "Price: 259 000 kr" !in it
        }
        page.tap("Read more")
        await("info sheet", shown = { sheetTexts() }) { "The seller's identity is verified." in sheetTexts() }
        ShadowDialog.getLatestDialog().window!!.decorView.tap("Read the terms")
        await("info sheet closed") { sheetTexts().isEmpty() }

        page.tap("Ask for the contract")
        page.await("access given") { "Open the contract" in it }
        assertEquals(1, MobilityTjmEndpoints.accessRequests[1200002])
        page.tap("Open the contract")
        await("contract sheet", shown = { sheetTexts() }) { listOf("Your contract", "To pay", "Sign the contract").all(sheetTexts()::contains) }
    }

    /**
     * A private seller's journey (the electric car once no dealer sells it: its owner is then
     * TrustEndpoints' seller) shows the seller's public profile under the banner: without the
     * seller's name to a logged-out buyer, with the name and verification once the buyer logs in.
     */
    @Test
    fun aPrivateSellersJourneyShowsTheSellersProfileUnderTheBanner() {
        TrustEndpoints.reset()
        MobilityItemPageEndpoints.dealers.remove(5002L)
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val signIn = GlobalContext.get().get<LocalSignIn>()
        signIn.logout()
        activity.getNavigator().set(activity, GlobalScreens.ObjectPage(1200002))
        val page = activity.window.decorView
        page.await("logged-out profile") {
            listOf("Safe purchase with contract", "259 000 kr", "Log in to see who the seller is", "Log in").all(it::contains) && "Sam Seller" !in it
        }
        signIn.login()
        page.await("seller's profile") { listOf("Sam Seller", "Verified user").all(it::contains) }
    }
}
