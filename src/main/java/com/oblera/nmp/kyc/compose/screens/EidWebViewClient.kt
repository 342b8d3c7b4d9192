/*
 * Turns certain page loads inside the eID WebView into outcomes instead of loading them. Logout,
 * login, account-summary, error and cancel URLs call onCancel. A URL containing the success path
 * calls onSuccess, and one containing the app-switch marker is opened by another app through an
 * ACTION_VIEW intent. The checks run in a fixed order and the first match wins.
 */
package com.oblera.nmp.kyc.compose.screens

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.auth.AccountHelper

class EidWebViewClient(private val onCancel: () -> Unit, private val onSuccess: () -> Unit) : WebViewClient() {

    /**
     * These three are full absolute URLs and are matched by equality or prefix in isErrorUrl,
     * while the path-only values below are matched anywhere in the URL with contains.
     */
    val serverLoginUrl: String = AccountHelper.getEnvironmentBaseUrl() + "/flow/login"
    val serverLogoutUrl: String = AccountHelper.getEnvironmentBaseUrl() + "/flow/logout"
    val serverAccountSummaryUrl: String = AccountHelper.getEnvironmentBaseUrl() + "/account/summary"
    val serverSuccessUrl: String = "/kyc/verify-bank"
    val errorUrl: String = "/eid/verify-user/cancel"
    val cancelUrl: String = "/mypage"

    val mainPageUrl: String = Uri.parse(AccountHelper.getServerRedirectUri())
        .let { uri -> "${uri.scheme}://${uri.authority}/" }

    val EID_REDIRECT: String = "appswitch"

    /**
     * Returning true stops the WebView from loading the URL itself, and false lets it load
     * normally.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or URL becomes the string "null", which matches no case and falls through
        // to else.
        val requestUrl = request?.url.toString()
        val shouldOverrideUrlLoading = when {
            mainPageUrl == requestUrl -> true
            // The error check runs before the success check, so a URL containing both /mypage and
            // /kyc/verify-bank cancels.
            isErrorUrl(requestUrl) -> {
                NmpLog.i(this, "KYC: eID errorUrl loading: ${request?.url?.path}")
                onCancel.invoke()
                true
            }

            requestUrl.contains(serverSuccessUrl) -> {
                NmpLog.i(this, "KYC: eID serverSuccessUrl loading")
                onSuccess.invoke()
                true
            }

            requestUrl.contains(EID_REDIRECT) -> {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the WebView's context is not
                // an Activity.
                val intent = Intent(Intent.ACTION_VIEW, request?.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                view?.context?.startActivity(intent)
                true
            }

            else -> false
        }

        return shouldOverrideUrlLoading
    }

    fun isErrorUrl(requestUrl: String) =
        requestUrl == serverLogoutUrl ||
                requestUrl == serverLoginUrl ||
                requestUrl.startsWith(serverAccountSummaryUrl) ||
                requestUrl.contains(errorUrl) ||
                requestUrl.contains(cancelUrl)
}
