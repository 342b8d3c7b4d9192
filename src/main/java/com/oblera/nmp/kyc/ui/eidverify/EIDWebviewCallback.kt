package com.oblera.nmp.kyc.ui.eidverify

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.kyc.compose.screens.EidWebViewClient
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.util.crashes.AssertUtils

/** Loads the eID page in [webView] once the web view is signed in, as the older eID screen does. */
internal class EIDWebviewCallback(
    private val onCancel: () -> Unit,
    private val webView: AuthenticatedWebView,
    private val url: String,
    private val onLoading: (Boolean) -> Unit,
    private val onSuccess: () -> Unit,
) : AuthenticatedWebView.AuthCallback {

    override fun onSuccess() {
        webView.webViewClient = EidWebViewClient(onCancel = onCancel, onSuccess = onSuccess)
        // The link comes quoted: drop the first and last character.
        webView.loadUrl(url.substring(1, url.length - 1))
        NmpLog.i(this, "KycEidVerifyScreen: Loading eid verification URL")
        onLoading(false)
    }

    override fun onFailure() {
        AssertUtils.send(Throwable("Failed to authenticate webview"))
        onCancel()
    }
}
