/*
 * Shows the eID verification page in a full-screen authenticated WebView, with a progress spinner
 * until authentication completes. KycEidVerifyScreen owns the loading flag and passes a setter
 * down to EIDWebview. EIDWebview creates the WebView, authenticates it, then installs
 * EidWebViewClient and loads the URL. Success and cancel reach the caller through the client's URL
 * checks or through an authentication failure.
 */
package com.oblera.nmp.kyc.compose.screens

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.util.crashes.AssertUtils

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun KycEidVerifyScreen(eIdUrl: String?, onSuccess: () -> Unit, onCancel: () -> Unit) {
    // rememberSaveable keeps the flag across configuration changes. It is only ever set to false,
    // in the authentication success callback, so after a failure the spinner stays.
    var isLoading by rememberSaveable { mutableStateOf(true) }

    // With enabled = false this handler does not consume back presses, so back does not reach
    // onCancel through it.
    BackHandler(enabled = false, onBack = { onCancel() })
    NMPTheme {
        Scaffold(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .wrapContentWidth(Alignment.CenterHorizontally),
            topBar = { KycTobBar(onBackButton = {}) },
            backgroundColor = WarpTheme.colors.background.default,
            content = {
                eIdUrl?.let {
                    EIDWebview(
                        url = it, onSuccess = onSuccess, onCancel = onCancel,
                        onLoadingChange = { loading -> isLoading = loading }
                    )
                }

                if (isLoading) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.fillMaxSize()
                    ) {
                        CircularProgressIndicator(color = WarpTheme.colors.background.secondary)
                    }
                }
            }
        )
    }
}

@Composable
fun EIDWebview(url: String, onSuccess: () -> Unit, onCancel: () -> Unit, onLoadingChange: (Boolean) -> Unit) {
    // The factory runs once when the view is created, and there is no update block, so a later
    // change to url does not reload the page.
    AndroidView(
        factory = { context ->
            AuthenticatedWebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // The client is installed and the URL loaded only after authentication succeeds,
                // so interception covers the very first load.
                authenticateWebView(object : AuthenticatedWebView.AuthCallback {
                    override fun onSuccess() {
                        webViewClient = webviewClient()
                        // Drop the first and last character of the URL before loading it
                        loadUrl(url.substring(1, url.length - 1))
                        // Logs the untrimmed url, not the string actually loaded.
                        NmpLog.i(this, "KycEidVerifyScreen: Loading eid verification URL: $url")
                        // Cleared right after loadUrl starts, not when the page finishes loading.
                        onLoadingChange.invoke(false)
                    }

                    override fun onFailure() {
                        // The failure is reported first, then the screen is cancelled.
                        val exception = Throwable("Failed to authenticate webview")
                        AssertUtils.send(exception)
                        onCancel.invoke()
                    }

                    fun webviewClient(): EidWebViewClient {
                        return EidWebViewClient(onCancel = onCancel, onSuccess = onSuccess)
                    }
                })
            }
        },
    )
}
