/*
 * Drives the pro-account OpenID sign-in against GwStandInServer. providerAnswer asks
 * RecommerceProAccountManager for an authorization request, fetches it with an OkHttp client that
 * does not follow redirects, and takes the Location header as the provider's answer. That answer
 * goes to RecommerceProAccountRedirectActivity as a VIEW intent. TokenRepository, taken from the
 * app's Koin, shows whether the exchange signed the account in.
 */
package com.talvimex.recommerce.pro

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.start.startPulseStandIn
import com.talvimex.recommerce.pro.login.auth.OpenIdUtil
import com.talvimex.recommerce.pro.login.auth.RecommerceProAccountManager
import com.talvimex.recommerce.pro.login.domain.repositories.TokenRepository
import com.talvimex.recommerce.pro.login.ui.RecommerceProAccountRedirectActivity
import kotlinx.coroutines.runBlocking
import no.fenrivex.standin.GwStandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The pro-account sign-in: the provider's answer comes back through the manifest's redirect activity. */
@RunWith(RobolectricTestRunner::class)
class RecommerceProLoginTest {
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

    /**
     * A getter, so each use looks TokenRepository up in the current Koin context.
     */
    private val tokens get() = GlobalContext.get().get<TokenRepository>()

    /** Opens the account manager's authorization request at the stand-in provider, which signs in and answers with the redirect. */
    private fun providerAnswer(): Uri {
        // !! fails the test if the manager creates no request.
        val request = runBlocking { GlobalContext.get().get<RecommerceProAccountManager>().createAuthorizationRequest() }!!
        // Without redirects the client gets the redirect response itself and can read its
        // Location.
        val browser = OkHttpClient.Builder().followRedirects(false).build()
        // use closes the response after the header is read.
        return browser.newCall(Request.Builder().url(request.toString()).build()).execute().use { Uri.parse(it.header("Location")) }
    }

    @Test
    fun theRedirectLinkOpensTheRedirectActivityWhichSignsTheProAccountIn() {
        // BROWSABLE makes the intent match as a browser would launch it, so resolution tests the
        // manifest's filter.
        val answer = Intent(Intent.ACTION_VIEW, providerAnswer()).addCategory(Intent.CATEGORY_BROWSABLE)
        val resolved = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(answer, 0)
        assertEquals(RecommerceProAccountRedirectActivity::class.java.name, resolved?.activityInfo?.name)

        assertFalse(tokens.isLoggedIn())
        val activity = Robolectric.buildActivity(RecommerceProAccountRedirectActivity::class.java, answer).create().get()
        // The activity finishes itself in onCreate while the sign-in carries on.
        assertEquals(true, activity.isFinishing)
        // Polls every 50 ms for up to 120 s, failing with the message if the sign-in has not
        // happened by then.
        val end = System.currentTimeMillis() + 120_000
        while (!tokens.isLoggedIn()) {
            check(System.currentTimeMillis() < end) { "the pro account was not signed in" }
            Thread.sleep(50)
        }
        // Right after sign-in, refreshTokenIfNeeded reports false.
        assertEquals(false, runBlocking { tokens.refreshTokenIfNeeded() })
    }

    @Test
    fun anAnswerToAnotherRequestIsNotExchanged() {
        // A code from a real provider answer.
        val code = providerAnswer().getQueryParameter("code")
        // Paired with a state that no request of the manager carries.
        val answer = Uri.parse("${OpenIdUtil.redirectUri}?code=$code&state=another-request")
        Robolectric.buildActivity(RecommerceProAccountRedirectActivity::class.java, Intent(Intent.ACTION_VIEW, answer)).create()
        // A fixed 500 ms wait before checking that no sign-in happened.
        Thread.sleep(500)
        assertFalse(tokens.isLoggedIn())
    }
}
