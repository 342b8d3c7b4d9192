/*
 * Supplies the parts the process's web view is built from: a WebViewClient and a WebChromeClient
 * wired to a controller and a ProcessWebViewCallback, plus small Compose parts for the back icon,
 * refresh icon and loading spinner. For each link, the client decides whether the web view loads
 * the URL or the callback takes it. It also records each page start in the controller and reports
 * failures of the main page. The chrome client reports when loading ends.
 */
package com.oblera.nmp.mobility.transaction.process.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewController
import com.oblera.nmp.mobility.transaction.R
import com.oblera.nmp.warp.theme.WarpTheme

/** Keeps the controller on the page shown, hands links that open elsewhere to [callback] and tells it of a page that failed. */
internal fun newWebViewClient(controller: WebViewController, callback: ProcessWebViewCallback): WebViewClient =
    object : WebViewClient() {
        // Only main-frame navigations are offered to the callback. Links inside frames load in the
        // web view whatever the callback would say.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            request.isForMainFrame && callback.shouldOverrideUrlLoading(request.url)

        // The URL is recorded as each page starts, so the controller follows redirects and in-page
        // navigations that reach onPageStarted.
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            controller.setCurrentUrl(url)
        }

        // Errors on subresources, such as an image or a script, are ignored. Only a failed main
        // page calls onLoadFailed.
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) callback.onLoadFailed()
        }
    }

/** Tells [onPageFinished] once the page has loaded. */
internal fun newWebChromeClient(onPageFinished: () -> Unit): WebChromeClient = object : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Runs on any progress report of 100 or more. Nothing here limits it to one call per page.
        if (newProgress >= 100) onPageFinished()
    }
}

@Composable
internal fun backIcon() {
    // The back icon carries a spoken label, while the refresh icon below is given none.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.tjm_kyc_button_navigate_back))
}

@Composable
internal fun refreshIcon() {
    Icon(Icons.Filled.Refresh, contentDescription = null)
}

@Composable
internal fun loadingIndicator() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = WarpTheme.colors.icon.primary)
    }
}

