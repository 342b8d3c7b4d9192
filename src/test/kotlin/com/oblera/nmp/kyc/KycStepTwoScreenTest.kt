/*
 * Walks from the first KYC step through the eID page to step two and the bank page. The test reads
 * the flow's view model by reflection, taps Verify with eID and compares the loaded page with
 * eIdUrl without its quotes. It then hands the web view client a redirect to that same page, as a
 * passed eID would, and from step two opens the bank page, checking that a new web view loads
 * bankUrl.
 */
package com.oblera.nmp.kyc

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.kyc.ui.stepone.KycStepOneFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import java.time.Duration
import no.fenrivex.android.auth.FinnWebView
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.KycEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The second KYC step (the bank intro), reached from the first through the eID step, over the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class KycStepTwoScreenTest {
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
    }

    @After
    fun tearDown() {
        KycEndpoints.users.clear()
        GwStandInServer.shutdown()
    }

    @Test
    fun `the eID step passes to step two, which opens the bank page`() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        GlobalContext.get().get<LocalSignIn>().login()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(KycStepOneFragment.createDeeplink("app://mypage").toString())))
        val screen = activity.window.decorView
        await("the intro") { screen.has("Verify with eID") }

        // The flow's view model, shared by the screens of the KYC graph, as the first step holds it.
        val stepOne = activity.supportFragmentManager.find(KycStepOneFragment::class.java)!!
        @Suppress("UNCHECKED_CAST")
        val viewModel = (KycStepOneFragment::class.java.getDeclaredField("kycViewModel\$delegate")
            .apply { isAccessible = true }.get(stepOne) as Lazy<KycViewModel>).value
        // Tapping the eID button opens a web view that loads the eID link.
        screen.tap("Verify with eID")
        // Waits until the web view has loaded a URL at all, not only until it exists.
        await("the eID page") { screen.webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        val eidPage = screen.webView()!!
        // trim('"') removes the quotes at both ends of eIdUrl before it is compared with the
        // loaded URL.
        assertEquals(viewModel.eIdUrl!!.trim('"'), shadowOf(eidPage).lastLoadedUrl)

        // The eID provider (outside the app) passes the user and sends the page on to the address it was given.
        val passed = object : WebResourceRequest {
            // The redirect points at the page already loaded. KycFlowTest asserts that this link
            // ends in /kyc/verify-bank, which is the page the eID step's client takes as a passed
            // check.
            override fun getUrl() = Uri.parse(shadowOf(eidPage).lastLoadedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Called through the shadow's client, so the client that the eID page uses handles the
        // request.
        shadowOf(eidPage).webViewClient.shouldOverrideUrlLoading(eidPage, passed)
        await("step two") { screen.has("Verify bank account") }
        screen.tap("Verify bank account")
        // Requires a different web view instance from the eID page, so the old page cannot satisfy
        // the wait.
        await("the bank page") { screen.webView()?.let { it !== eidPage } == true }
        // The bank page loads exactly the URL that the shared view model built.
        assertEquals(viewModel.bankUrl, shadowOf(screen.webView()!!).lastLoadedUrl)
    }
}
