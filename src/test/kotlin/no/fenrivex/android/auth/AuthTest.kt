package no.fenrivex.android.auth

import android.app.Application
import android.net.Uri
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import no.fenrivex.android.AppEnvironment
import no.fenrivex.authdata.LoginState
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.signin.LocalSignIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logging in and out through the sign-in, with LoginState following and Auth opening links accordingly. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = startKoin {
            androidContext(app)
            modules(authModule)
        }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun openedUri(): Uri = shadowOf(app).nextStartedActivity.data!!

    @Test
    fun `login and logout are followed by LoginState, and Auth opens our pages logged in only while logged in`() {
        val loginState = koin.get<LoginState>()
        val auth = koin.get<Auth>()
        val seen = mutableListOf<Boolean>()
        loginState.observe { seen += it }
        val link = AppEnvironment.webServer + "my-page/my-account"

        var followedUp = false
        SessionHelper.requireLogin(app) { followedUp = true }

        assertTrue(followedUp)
        assertTrue(loginState.isLoggedIn)
        assertEquals(LocalSignIn.TEST_USER_ID, loginState.userId)
        assertTrue(loginState.authenticationHeader.get().startsWith("Bearer "))
        assertTrue(loginState.isLoggedInFlow.value)

        auth.openExternalLink(app, link)
        val loggedInUri = openedUri()
        assertEquals(AppEnvironment.webServer + "auth/app-login", loggedInUri.buildUpon().clearQuery().build().toString())
        val state = JSONObject(String(Base64.decode(loggedInUri.getQueryParameter("state"), Base64.URL_SAFE)))
        assertEquals(link, state.getJSONObject("params").getString("redirect"))

        koin.get<LocalSignIn>().logout()

        assertFalse(loginState.isLoggedIn)
        assertFalse(loginState.authenticationHeader.isPresent)
        assertEquals(listOf(false, true, false), seen)
        auth.openExternalLink(app, link)
        assertEquals(link, openedUri().toString())
    }

    @Test
    fun `a link to another site opens as it is, also when logged in`() {
        koin.get<LocalSignIn>().login()

        koin.get<Auth>().openExternalLink(app, "https://elsewhere.invalid/page")

        assertEquals("https://elsewhere.invalid/page", openedUri().toString())
    }
}
