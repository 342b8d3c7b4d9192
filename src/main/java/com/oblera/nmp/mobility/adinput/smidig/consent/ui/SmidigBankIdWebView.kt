package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import android.annotation.SuppressLint
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The BankID page at [url]; a redirect to a path that starts with one of [overrideUrls] is handed to
 * [onOverrideRedirect] in place of loading it, and a page that fails to load to [onError].
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SmidigBankIdWebView(
    modifier: Modifier = Modifier,
    url: String,
    overrideUrls: List<String>,
    onOverrideRedirect: (String) -> Unit,
    onError: () -> Unit,
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        val path = request.url.path.orEmpty()
                        if (overrideUrls.none { path.startsWith(it) }) return false
                        onOverrideRedirect(request.url.toString())
                        return true
                    }

                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        if (request.isForMainFrame) onError()
                    }
                }
                loadUrl(url)
            }
        },
    )
}
