package com.oblera.nmp.companyprofile

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.companyprofile.extendedProfile.RealtorProfileFragment
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.kyc.find
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The realtor profile (hybrid web) as the router opens it from an object page. */
@RunWith(RobolectricTestRunner::class)
class RealtorProfileTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() {
            startPulseStandIn()
            GwStandInServer.start()
        }
    }

    /**
     * Depth-first search that returns the first WebView in the view tree, or null when none is
     * attached yet.
     */
    private fun View.webView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
        else -> null
    }

    @Test
    fun theRealtorsLinkLoadsTheirProfilePage() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        // newIntent hands the deep link to the already running activity, as a link arriving while
        // the app is open would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://objectpage?adId=900001")))
        await("the object page") { activity.supportFragmentManager.find(ObjectPageContainerFragment::class.java) != null }
        activity.getNavigator().set(activity, GlobalScreens.RealtorProfile("/realtor/42"))
        await("the realtor profile") { activity.supportFragmentManager.find(RealtorProfileFragment::class.java)?.view?.webView() != null }
        val webView = activity.supportFragmentManager.find(RealtorProfileFragment::class.java)!!.view!!.webView()!!
        // The trailing slash is trimmed from the base before '/realtor/42' is appended, so a base
        // that ends in '/' gives no double slash.
        assertEquals("${AppEnvironment.webServer.trimEnd('/')}/realtor/42", shadowOf(webView).lastLoadedUrl)
    }
}
