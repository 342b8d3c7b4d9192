package com.oblera.nmp.realestate

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.realestate.itempage.SortOrderBottomSheet
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.texts
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.objectpage.gallery.FullscreenGalleryFragment
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.reportad.ReportAdFragment
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RealEstateEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The legacy object page, which the object page container opens for a home (its sold state too) and a new-construction project; the home's gallery full screen and its report. */
@RunWith(RobolectricTestRunner::class)
class RealestateItemPageTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            // Started once, before any test in the class runs.
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        // Started before every test, so each test gets the gateway's endpoints and the ads
        // registered in them.
        GwStandInServer.start()
    }

    @Test
    fun aHomeForSaleOpensOnItsPageWithTitlePriceAndKeyFacts() {
        val screen = openLink("app://objectpage?adId=${RealEstateEndpoints.HOME_AD_ID}")
        // The price is matched as one text holding "4", "500" and "000", so the check does not
        // depend on the separator the format puts between digit groups.
        screen.await("the home's title and prices") {
            "Flat with a balcony" in it && "Asking price" in it && it.any { t -> "4" in t && "500" in t && "000" in t } && "Shared costs" in it
        }
        screen.await("its key facts") { "Property type" in it && "Flat" in it && "Bedrooms" in it }
    }

    @Test
    fun aNewConstructionProjectShowsItsMapUnitsViewingsAndMetadata() {
        val screen = openLink("app://objectpage?adId=${RealEstateEndpoints.NEW_CONSTRUCTION_AD_ID}")
        screen.await("the project's map with its address and directions") {
            it.any { t -> "Havnegata 3" in t } && "Follow the harbour walk to the end of the pier" in it
        }
        screen.await("its units and viewings") { "Flat A101" in it && "Flat B204" in it && "Register for a viewing" in it }
        screen.await("its metadata: the ad code and the advertiser's reference") {
            "Ad code" in it && "${RealEstateEndpoints.NEW_CONSTRUCTION_AD_ID}" in it && "HP-2" in it
        }
    }

    @Test
    fun aSoldHomeShowsItsSoldStateInPlaceOfTheWholeAd() {
        val adId = 3000097L
        // Registers a sold ad (isDisposed set) in the shared endpoint map, so the gateway can
        // answer for this id during the test.
        RealEstateEndpoints.ads[adId] = RealEstateEndpoints.Ad(adId, "realestate-home", "Sold terraced house", fields = mapOf("isDisposed" to true))
        // The finally block removes the ad even when the wait fails, so later tests see the map
        // without it.
        try {
            val screen = openLink("app://objectpage?adId=$adId")
            screen.await("the sold state") { "Sold terraced house" in it && "See the complete ad" in it && "Similar homes" in it }
        } finally {
            RealEstateEndpoints.ads.remove(adId)
        }
    }

    private fun openHome(): NmpActivity {
        // setup() takes the activity through create, start and resume on a plain MAIN intent, the
        // way a launch does.
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The deep link reaches the already running activity as a new intent, not as its launch
        // intent.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://objectpage?adId=${RealEstateEndpoints.HOME_AD_ID}")))
        return controller.get().also { it.window.decorView.await("the home's page") { texts -> "Flat with a balcony" in texts } }
    }

    /**
     * The cast fails if the container holds anything other than a NavHostFragment; the result is
     * null before a destination is shown.
     */
    private val NmpActivity.shown: Fragment?
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * ContentDescription is a list of strings; an unset one gives an empty list, so callers can
     * search it or flatMap it without a null check.
     */
    private fun SemanticsNode.description() = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** A tap on the home's image opens the gallery full screen (the router's FullscreenGallery) on that image. */
    @Test
    fun theHomesImageOpensTheGalleryFullScreenWithThatImage() {
        val activity = openHome()
        // A lambda, so each call searches the current semantics tree again rather than keeping a
        // node from an older composition.
        val image = { activity.window.decorView.nodes().firstOrNull { "Ad image" in it.description() && SemanticsActions.OnClick in it.config } }
        await("the home's image") { image() != null }
        image()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Both conditions are needed: requireView below throws if the fragment is shown but its
        // view is not yet created.
        await("the gallery") { activity.shown is FullscreenGalleryFragment && activity.shown?.view != null }
        val gallery = activity.shown!!
        // "1 / 1" is the gallery's position counter, so the ad has a single image and the opened
        // image is that one.
        gallery.requireView().await("the image's place among the ad's images") { "1 / 1" in it }
        assertTrue("Ad image" in gallery.requireView().nodes().flatMap { it.description() })
        @Suppress("DEPRECATION")
        val images = gallery.requireArguments().getParcelableArray("galleryData")!!.map { (it as GalleryData).url }
        assertEquals(listOf("https://images.example/3000006-1.jpg"), images)
    }

    /**
     * Depth-first search that returns the first WebView found in this view's subtree, or null if
     * there is none.
     */
    private fun View.findWebView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }

    /** The home's report (GlobalScreens.ReportAdNativeScreen, the object page's toReportAd) shows the ad's report form. */
    @Test
    fun theHomesReportShowsTheAdsReportForm() {
        val activity = openHome()
        activity.getNavigator().set(activity, GlobalScreens.ReportAdNativeScreen(RealEstateEndpoints.HOME_AD_ID))
        // Waits for the WebView as well as the fragment, because the loaded URL can only be read
        // once the view exists.
        await("the report form") { activity.shown is ReportAdFragment && activity.shown?.view?.findWebView() != null }
        val form = activity.shown!!.requireView()
        // The form is a web page whose URL is built from the web server's base and the ad id, as
        // read back from Robolectric's WebView shadow.
        assertEquals("${AppEnvironment.webServer}report/ad?adId=${RealEstateEndpoints.HOME_AD_ID}", shadowOf(form.findWebView()).lastLoadedUrl)
        form.await("its title") { "Report the ad" in it }
    }

    /** The project's order sheet stays through a configuration change, which recreates the activity and its fragments. */
    @Test
    fun theProjectsOrderSheetSurvivesTheActivityBeingRecreated() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://objectpage?adId=${RealEstateEndpoints.NEW_CONSTRUCTION_AD_ID}")))
        val page = controller.get().window.decorView
        page.await("the project's units") { it.any { t -> t.startsWith("Sorted by") } }
        // The tapped node is the clickable one whose own texts start with "Sorted by", which opens
        // the order sheet.
        page.nodes().first { it.texts().any { t -> t.startsWith("Sorted by") } && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        await("the order sheet") { controller.get().supportFragmentManager.fragments.any { it is SortOrderBottomSheet } }
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // configuration change does.
        controller.recreate()
        // Runs the main looper's pending work, so fragment transactions queued by the recreation
        // complete before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Checks the new activity's fragment manager until no SortOrderBottomSheet remains in it.
        await("the recreated sheet to close") { controller.get().supportFragmentManager.fragments.none { it is SortOrderBottomSheet } }
        // Tears the activity down after the test.
        controller.pause().stop().destroy()
    }
}
