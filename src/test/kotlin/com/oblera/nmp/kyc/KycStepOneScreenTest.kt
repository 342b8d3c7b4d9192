/*
 * Opens the first KYC step from its deep link while signed in, waits for the intro together with
 * the gateway's announcement, and checks that its steps show as texts. Cancelling opens a
 * confirmation dialog; the test taps through that dialog's own window and expects the intro to
 * disappear.
 */
package com.oblera.nmp.kyc

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.kyc.ui.stepone.KycStepOneFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import java.time.Duration
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.KycEndpoints
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The first KYC step as the app opens it from its link (app://kyc/start), over the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class KycStepOneScreenTest {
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
    fun `the link opens the intro with the gateway's announcement and cancelling leaves the flow`() {
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // Signed in before the link is delivered.
        GlobalContext.get().get<LocalSignIn>().login()
        val link = KycStepOneFragment.createDeeplink("app://mypage").toString()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val screen = controller.get().window.decorView

        // Both texts are awaited together, so the announcement has loaded and the intro is not
        // still half-drawn.
        await("the intro with the announcement") { screen.has("Verify once") && screen.has("Verify with eID") }
        // Its steps read as texts, not as their resource names.
        assertTrue(screen.has("Two steps to receive payments") && screen.has("Step 1: Verify your identity"))

        screen.tap("Cancel")
        // Idling the looper lets the dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog has its own window, so the search runs over that window's decor view;
        // window!! throws if the dialog has no window.
        ShadowDialog.getLatestDialog().window!!.decorView.tap("Yes, cancel")
        // Leaving the flow is judged by the intro's text going away.
        await("the flow to close") { !screen.has("Verify once") }
    }
}
