/*
 * Checks the KYC bank verification step in two tests. Each builds NmpActivity, signs in through
 * the LocalSignIn that Koin holds, delivers the KYC deep link with newIntent, waits for the intro
 * and then sets KycScreens.BankVerify. The first test reads the flow's KycViewModel out of
 * KycStepOneFragment by reflection, builds the bank link, compares it with the web view's loaded
 * URL, and then feeds the web view client a cancel redirect. The second test hands the same
 * redirect to BankVerificationFragment.handleCallback while the activity is paused and expects the
 * intro to return after resume.
 */
package com.oblera.nmp.kyc

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.kyc.domain.TinkOptions
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.kyc.ui.bankverification.BankVerificationFragment
import com.oblera.nmp.kyc.ui.stepone.KycStepOneFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.texts
import no.fenrivex.android.navigation.navigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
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

/** The KYC bank verification step, opened in the flow after the first step, over the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class KycBankVerificationTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            // Runs once for the class, before any test.
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
    }

    @After
    fun tearDown() {
        GwStandInServer.shutdown()
    }

    @Test
    fun `the step loads the bank link and the bank's cancel redirect goes back to the intro`() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        // Signed in before the KYC deep link arrives, so the flow opens for a logged-in user.
        GlobalContext.get().get<LocalSignIn>().login()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(KycStepOneFragment.createDeeplink("app://mypage").toString())))
        val screen = activity.window.decorView
        await("the intro") { "Verify once" in screen.texts() }

        // The flow's view model, shared by the screens of the KYC graph, as the first step holds it.
        val stepOne = activity.supportFragmentManager.find(KycStepOneFragment::class.java)!!
        @Suppress("UNCHECKED_CAST")
        val viewModel = (KycStepOneFragment::class.java.getDeclaredField("kycViewModel\$delegate")
            .apply { isAccessible = true }.get(stepOne) as Lazy<KycViewModel>).value
        // The bank link is built before navigating, so the bank step has a bankUrl to load when it
        // opens.
        viewModel.constructBankLink(TinkOptions("client", "NO", "nb_NO", "reference-1"))

        activity.navigator.set(activity, KycScreens.BankVerify)
        await("the bank page") { screen.webView() != null }
        val webView = screen.webView()!!
        // The page that the web view loaded must be exactly the URL the view model built.
        assertEquals(viewModel.bankUrl, shadowOf(webView).lastLoadedUrl)

        // A return to REDIRECT_URI with error=USER_CANCELLED, which is how the bank reports a
        // cancel.
        val redirect = Uri.parse("${TinkConfiguration.REDIRECT_URI}?error=USER_CANCELLED")
        // The client is called directly, as if the web view were following a main-frame GET
        // redirect that no gesture started; its handling decides whether the app leaves the bank
        // page.
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Both conditions are needed: the web view has gone and the intro is showing again.
        await("the intro again") { screen.webView() == null && "Verify once" in screen.texts() }
        // The cancel is recorded in the shared view model, not only shown on the screen.
        assertEquals(KycState.BankVerificationCancelled, viewModel.state.value)
    }

    @Test
    fun `the bank's cancel redirect that comes while the app is paused goes back to the intro on resume`() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        GlobalContext.get().get<LocalSignIn>().login()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(KycStepOneFragment.createDeeplink("app://mypage").toString())))
        val screen = activity.window.decorView
        await("the intro") { "Verify once" in screen.texts() }
        activity.navigator.set(activity, KycScreens.BankVerify)
        // Waits until the fragment is resumed, so the pause that follows really moves it out of
        // the resumed state.
        await("the bank step") { activity.supportFragmentManager.find(BankVerificationFragment::class.java)?.isResumed == true }

        // Pausing first means the callback arrives while the bank fragment is not resumed.
        controller.pause()
        // What the bank page's web view hands on when the bank redirects to the app.
        (activity.supportFragmentManager.find(BankVerificationFragment::class.java) as BankVerificationFragment)
            .handleCallback("${TinkConfiguration.REDIRECT_URI}?error=USER_CANCELLED")
        // The return to the intro is only checked after resume, which is when the paused callback
        // must take effect.
        controller.resume()
        await("the intro again") { activity.supportFragmentManager.find(BankVerificationFragment::class.java) == null && "Verify once" in screen.texts() }
    }
}
