package com.oblera.nmp.foundation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.mobility.search.resultpage.MobilitySearchPageView
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityEndpoints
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
import com.oblera.nmp.foundation.advertising.R as AdvertisingR

/** The ad info sheet that a banner's info button opens on a result page (the vehicle results, as the app opens them). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [WorkManagerFirstApplication::class])
class AdBannerInfoSheetTest {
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
    }

    @Test
    fun theBannersInfoButtonOpensTheAdInfoSheetWhoseLinkOpensInTheBrowser() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://mobility/landing")))
        val activity = controller.get()
        // The decor view is the root that the text waits and taps search.
        val screen = activity.window.decorView
        screen.await("landing page") { "Used cars" in it }
        screen.tap("Used cars")
        screen.await("vehicle results") { "2 vehicles" in it }
        // The page hands its presenter to its banners as their info button's listener.
        await("result page") { screen.resultPage() != null }
        val page = screen.resultPage()!!
        // The page's context is a KoinScopeContextWrapper; the cast to
        // AdvertInformationButtonListener throws if the presenter from that scope does not
        // implement it.
        val banners = (page.context as KoinScopeContextWrapper).scope.get<UpToDatePresenter>() as AdvertInformationButtonListener

        banners.onClickAdvertInformationButton()

        // getLatestDialog stays null or not showing until the sheet is displayed, so the wait
        // polls for both.
        await("ad info sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val settings = sheet.findViewById<TextView>(AdvertisingR.id.advert_settings_link_view)!!
        assertEquals("Ad settings. Opens in browser", settings.contentDescription)
        settings.performClick()
        // nextStartedActivity returns the intent the link fired; if none was started, the
        // comparison is made against the string "null".
        assertEquals("https://www.example.com/help/ad-settings", shadowOf(activity).nextStartedActivity?.data.toString())
    }

    /**
     * Depth-first search for the first MobilitySearchPageView, returning null until the result
     * page is attached.
     */
    private fun View.resultPage(): MobilitySearchPageView? =
        this as? MobilitySearchPageView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).resultPage() } }
}
