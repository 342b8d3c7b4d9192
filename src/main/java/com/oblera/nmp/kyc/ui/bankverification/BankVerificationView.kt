/*
 * Shows a toolbar and a WebView that loads the bank verification URL, and routes every navigation
 * inside it. Pages on the link host load in place. URLs containing the Tink redirect URI go to
 * handleCallback instead of loading. Any other URL is cancelled in the WebView and offered to
 * other apps through an ACTION_VIEW intent. When bankUrl is null, only the toolbar scaffold is
 * shown.
 */
package com.oblera.nmp.kyc.ui.bankverification

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.TinkConfiguration
import com.oblera.nmp.kyc.compose.components.WarpToolbar
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.FinnWebView

/**
 * Matched against the URL host by exact equality, so a subdomain or any other host falls through
 * to the later branches.
 */
private const val LINK_HOST_PATH = "link.tink.com"

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun BankVerificationScreen(
    bankUrl: String?,
    handleCallback: (String) -> Unit,
    onCancel: () -> Unit
) {
    BackHandler(onBack = onCancel, enabled = false)
    NMPTheme {
        Scaffold(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
                .wrapContentWidth(align = Alignment.CenterHorizontally),
            topBar = { WarpToolbar(title = stringResource(R.string.kyc_intro_title)) },
            backgroundColor = WarpTheme.colors.background.default
        ) {
            // With no URL, nothing is drawn below the toolbar.
            if (bankUrl != null) {
                BankWebview(bankUrl, handleCallback)
            }
        }
    }
}

@Composable
private fun BankWebview(url: String, handleCallback: (String) -> Unit) {
    // The factory runs only when the view is first created, so the URL is loaded once, and a later
    // url value on recomposition does not reload it.
    AndroidView(factory = { context ->
        FinnWebView(
            context,
            checkForNativeAppRedirection = true
        ).apply {
            // Makes the WebView fill the scaffold content area.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            settings.supportZoom()
            NmpLog.i(this, "BankVerificationScreen: Loading bank verification URL")
            loadUrl(url)
            webViewClient = bankWebviewClient(handleCallback)
        }
    })
}

// Keeps Tink pages in the WebView, hands the redirect back and opens anything else externally
private fun bankWebviewClient(handleCallback: (String) -> Unit): WebViewClient {
    return object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request gives a null uri, which can never equal the link host.
            val uri = request?.url
            // Returning false lets the WebView load the page itself.
            return if (uri?.host == LINK_HOST_PATH) {
                false
            } else if (uri.toString().contains(TinkConfiguration.REDIRECT_URI)) {
                handleCallback(uri.toString())
                // Returning true cancels the load, so the redirect page itself is never shown.
                true
            } else {
                Intent(Intent.ACTION_VIEW, uri).also {
                    // Android needs NEW_TASK to start an activity from a context that is not an
                    // Activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also {
                    try {
                        view?.context?.startActivity(it)
                    } catch (e: ActivityNotFoundException) {
                        // No installed app handles this link; the load stays cancelled.
                    }
                }
                true
            }
        }
    }
}
