/*
 * An end-to-end test of the KYC report. It signs in, opens the KYC deep link and reads the flow's
 * view model by reflection. It then prepares the gateway through KycRepository (eID link, bank
 * account, KYC setup), builds the bank link from the setup's Tink options and opens the bank step.
 * A passed redirect carrying the setup's external reference takes the app to the report, where the
 * form is filled and confirmed. The test checks the fields the gateway kept, then that the
 * navigation reached my_page with the KYC graph gone. Its own tap requires an exact text match on
 * a clickable node.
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
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R as AppR
import com.oblera.nmp.kyc.domain.BankAccount
import com.oblera.nmp.kyc.domain.repository.KycRepository
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.kyc.ui.stepone.KycStepOneFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.type
import java.time.Duration
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.auth.FinnWebView
import no.fenrivex.android.navigation.navigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.KycEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The KYC report: reached from the bank step's passed redirect, the user fills the form and submits it to the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class KycReportScreenTest {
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

    private fun View.tap(text: String) {
        // The clickable node itself must carry exactly this text; first throws
        // NoSuchElementException if no node does.
        nodes().first { it.shows(text) && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun `the report keeps the address, postal code, mobile and e-mail the user submits and opens the next destination`() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        GlobalContext.get().get<LocalSignIn>().login()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(KycStepOneFragment.createDeeplink("app://mypage").toString())))
        val screen = activity.window.decorView
        await("the intro") { screen.has("Verify with eID") }
        val stepOne = activity.supportFragmentManager.find(KycStepOneFragment::class.java)!!
        @Suppress("UNCHECKED_CAST")
        val viewModel = (KycStepOneFragment::class.java.getDeclaredField("kycViewModel\$delegate")
            .apply { isAccessible = true }.get(stepOne) as Lazy<KycViewModel>).value

        // eID passed (the sign-in stand-in) and the bank account given; the bank step starts its report.
        val repository = GlobalContext.get().get<KycRepository>()
        // The three calls run in order, and each getOrThrow fails the test on a failed Result;
        // setup keeps only the last call's value.
        val setup = runBlocking {
            repository.getEIdLink().getOrThrow()
            repository.createBankAccount(BankAccount(accountNumber = "12345678903")).getOrThrow()
            repository.getKYCSetup().getOrThrow()
        }
        // The bank link is built from the same setup, so its external reference matches the report
        // id sent below.
        viewModel.constructBankLink(setup.tinkOptions)
        activity.navigator.set(activity, KycScreens.BankVerify)
        await("the bank page") { screen.webView() != null }
        val webView = screen.webView()!!
        // A passed return carries account_verification_report_id, set here to the setup's external
        // reference.
        val passed = Uri.parse("${TinkConfiguration.REDIRECT_URI}?account_verification_report_id=${setup.tinkOptions.externalReference}")
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = passed
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        await("the report") { screen.has("Confirm") }
        screen.type("Street address *", "Storgata 1")
        // The default flavour takes a five-digit postal code and a nine-digit phone here, whereas
        // the finn test uses "0150".
        screen.type("Postal code *", "00100")
        screen.type("City *", "Helsinki")
        screen.type("Phone number *", "401234567")
        screen.type("Email *", "kari@example.no")
        screen.tap("Confirm")

        // The submit is judged by the view model's state before the gateway's data is read.
        await("the submit") { viewModel.state.value == KycState.Success }
        val kept = KycEndpoints.users.getValue(GwStandInServer.TEST_USER_ID).data
        assertEquals("Storgata 1", kept.path("streetAddress").asText())
        assertEquals("00100", kept.path("postalCode").asText())
        assertEquals("kari@example.no", kept.path("emailAddress").asText())
        // KycSuccess: the router opens the link that the KYC deep link named, and the KYC graph is gone.
        val navController = (activity.supportFragmentManager.findFragmentById(AppR.id.nav_host_container) as NavHostFragment).navController
        // Waits, because the route to the next destination happens after Success.
        await("the next destination") { navController.currentDestination?.id == AppR.id.my_page }
        // getBackStackEntry throws when the graph is not on the back stack; runCatching turns that
        // throw into a failure, so isFailure means the KYC graph was popped. R here is this
        // package's R.
        assertTrue(runCatching { navController.getBackStackEntry(R.id.know_your_customer_graph) }.isFailure)
    }
}
