/*
 * Shows a bank verification page in a full-screen web view under a blank toolbar and routes the
 * page's navigation. BankVerificationScreen builds the scaffold and creates a BankWebview only
 * when a URL is present. BankWebview builds the web view once, loads the URL and attaches the
 * client from bankWebviewClient. That client keeps link.tink.com pages inside the view, passes any
 * URL containing the redirect URI to handleCallback, and sends every other link to an external
 * app.
 */
package com.oblera.nmp.kyc.compose.screens

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.kyc.TinkConfiguration
import com.oblera.nmp.kyc.compose.components.WarpToolbar
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.auth.FinnWebView

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun BankVerificationScreen(
    bankVerificationUrl: String?,
    handleCallback: (String) -> Unit,
    onCancel: () -> Unit,
) {
    BackHandler(enabled = false) {
        onCancel()
    }
    NMPTheme {
        Scaffold(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .wrapContentWidth(Alignment.CenterHorizontally),
            topBar = {
                Column {
                    // The toolbar's title is empty, so it only provides the raised bar.
                    WarpToolbar(
                        title = "",
                    )
                }
            },
            backgroundColor = WarpTheme.colors.background.default,
            content = { paddingValues ->
                bankVerificationUrl?.let {
                    BankWebview(it, handleCallback)
                }
            },
        )
    }
}

@Composable
fun BankWebview(
    url: String,
    handleCallback: (String) -> Unit,
) {
    // AndroidView calls the factory once, and no update block is given. If url changes after the
    // first composition, the view is not reloaded.
    AndroidView(
        factory = { context ->
            val myWebView =
                FinnWebView(context).apply {
                    this.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                    settings.supportZoom()
                    NmpLog.i(this, "BankVerificationScreen: Loading bank verification URL")
                    loadUrl(url)
                    webViewClient = bankWebviewClient(handleCallback)
                }
            myWebView
        },
    )
}

/**
 * Each call returns a new client bound to the given callback.
 */
fun bankWebviewClient(handleCallback: (String) -> Unit): WebViewClient {
    return object : WebViewClient() {
        // Tink pages stay in the web view, the redirect goes to the callback and any other link opens externally
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            val url = request?.url
            // Returning false lets the web view load the Tink page itself.
            if (url?.host == "link.tink.com") {
                return false
            }
            // This is a substring test, so the redirect URI matches anywhere in the URL, including
            // inside a query parameter.
            if (url.toString().contains(TinkConfiguration.REDIRECT_URI)) {
                handleCallback(url.toString())
            } else {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that may not be an
                // Activity.
                val intent = Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    view?.context?.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; the load stays cancelled.
                }
            }
            // True cancels the load in this web view for both the redirect and external links, so
            // neither appears in the page.
            return true
        }
    }
}
