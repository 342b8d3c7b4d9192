/*
 * Turns links on the configured web server's domain into one-time app-login URLs for a signed-in
 * user and passes other links through unchanged. getWebSessionURL makes that choice, and
 * getAppLoginWebUrl builds the login URL from a fetched code. openExternalLink opens the result in
 * a browser intent and falls back to the raw link on error. getAuthenticatedUrl waits for the
 * result on the IO dispatcher and returns the input on failure.
 */
package no.fenrivex.android.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.annotation.CheckResult
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.SpidInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Imports the current user account state into the FINN web.
 */
class FinnAuth
    constructor(
        private val spidInfo: SpidInfo,
        private val oneTimeAccountCode: OneTimeAccountCode,
        private val timestampProvider: () -> Long = { System.currentTimeMillis() },
        private val versionCodeProvider: () -> Int = { AppVersion.versionCode }
    ) : Auth {

        @SuppressLint("CheckResult")
        override fun openExternalLink(
            context: Context,
            link: String
        ): Disposable {
            // Parsed up front so the error callback can still open the untouched link.
            val uri = Uri.parse(link)

            return getWebSessionURL(link, spidInfo.finnUserId, spidInfo.isLoggedIn)
                .subscribe(
                    { url ->
                        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    },
                    { error ->
                        NmpLog.e(this, "Couldn't log the user in, redirecting without logging in", error)
                        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, uri))
                    }
                )
        }

        override suspend fun getAuthenticatedUrl(url: String): String = withContext(Dispatchers.IO) {
            // blockingGet holds the thread until the Single finishes, hence the IO dispatcher; any
            // error from the Single yields the original url.
            getWebSessionURL(url, spidInfo.finnUserId, spidInfo.isLoggedIn).onErrorReturnItem(url).blockingGet()
        }

        @CheckResult
        fun getWebSessionURL(
            url: String,
            finnUserId: Long,
            isLoggedIn: Boolean
        ): Single<String> {
            val webServerHost = Uri.parse(AppEnvironment.webServer).host?.stripLeadingWww()
            // Matches the base host exactly or as a dot-prefixed subdomain, ignoring case. With
            // base finn.no, m.finn.no matches and notfinn.no does not; a missing host on either
            // side gives false.
            val isFINNDomain = webServerHost?.let { base ->
                Uri.parse(url).host?.let { host -> host.equals(base, true) || host.endsWith(".$base", true) }
            } ?: false

            return if (isLoggedIn && isFINNDomain) {
                getAppLoginWebUrl(url, finnUserId)
            } else {
                Single.just(url)
            }
        }

        @CheckResult
        private fun getAppLoginWebUrl(
            redirectUrl: String,
            finnUserId: Long
        ): Single<String> = oneTimeAccountCode.getCode()
            .map { code ->
                val versionCode = versionCodeProvider.invoke()
                // Version and timestamp are read when the code arrives, not when the Single is
                // built.
                val timestamp = timestampProvider.invoke()

                val stateMessage = JSONObject()
                val params = JSONObject()

                params.put("redirect", redirectUrl)
                params.put("cancelRedirect", redirectUrl)
                stateMessage.put("params", params)
                // With version 123, user 42 and time 1700000000000 this gives
                // Android_123_42_1700000000000.
                stateMessage.put("finnFlowId", "Android_${versionCode}_${finnUserId}_$timestamp")

                // URL_SAFE uses - and _ in place of + and /, and NO_WRAP drops line breaks, so the
                // state fits in a query string.
                val state = Base64.encodeToString(stateMessage.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
                // Appended with no separator, so the path forms correctly only when webServer ends
                // with a slash.
                AppEnvironment.webServer + "auth/app-login?code=$code&state=$state"
            }
    }
