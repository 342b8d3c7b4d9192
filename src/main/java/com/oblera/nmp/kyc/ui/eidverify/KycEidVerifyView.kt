/*
 * Shows an eID verification page in an authenticated web view, with a progress spinner over it
 * until the web view's callback reports that loading has finished. The web view hands its result
 * to the caller through onSuccess and onCancel, and the system back button also calls onCancel.
 * Loading state lives in the screen and is changed only through the lambda passed down to
 * EIDWebview.
 */
package com.oblera.nmp.kyc.ui.eidverify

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
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.AuthenticatedWebView

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
internal fun KycEidVerifyScreen(url: String?, onSuccess: () -> Unit, onCancel: () -> Unit) {
    // The flag starts true so the spinner shows before the first page reports, and
    // rememberSaveable keeps it across activity recreation.
    var loading by rememberSaveable { mutableStateOf(true) }
    // System back presses are sent to onCancel instead of the default back navigation.
    BackHandler { onCancel() }
    NMPTheme {
        Scaffold(
            modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .wrapContentWidth(Alignment.CenterHorizontally),
            topBar = {},
            backgroundColor = WarpTheme.colors.background.default,
        ) {
            // With a null url no web view is created, so nothing clears loading and the spinner
            // stays.
            if (url != null) {
                // The lambda writes the loading state, which recomposes the screen to show or hide
                // the spinner.
                EIDWebview(url, onSuccess, onCancel) { loading = it }
            }
            // Spinner shown on top of the web view until loading is reported as finished
            if (loading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = WarpTheme.colors.background.secondary)
                }
            }
        }
    }
}

@Composable
private fun EIDWebview(
    url: String,
    onSuccess: () -> Unit,
    onCancel: () -> Unit,
    onLoading: (Boolean) -> Unit
) {
    // The factory runs once, when the view first enters composition, so a later url has no effect
    // on this web view.
    AndroidView(factory = { context ->
        val webView = AuthenticatedWebView(context)
        webView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        webView.authenticateWebView(
            EIDWebviewCallback(
                onCancel, webView, url, onLoading, onSuccess
            )
        )
        webView
    })
}
