/*
 * Shows a full-screen themed page with a back-button top bar over a web view that is authenticated
 * before it loads the given URL. A centred spinner covers the page until the first page load
 * starts or authentication fails. On success, a client is installed that stops any navigation
 * whose URL contains "choose-products" and reports it through onComplete. Authentication failure
 * reports through onError. The loading flag is Compose state written from the web view callbacks,
 * so those writes trigger recomposition.
 */
package com.oblera.nmp.mobility.adinput.smidig

import android.content.res.Resources
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.getNavigator
import theme.FinnDimensions
import theme.FinnTheme

@Composable
fun SmidigWidget(
    url: String,
    onComplete: () -> Unit,
    onError: () -> Unit,
) {
    // Starts true so the spinner shows from the first frame, before authentication has even begun.
    var isLoading by remember { mutableStateOf(true) }

    FinnTheme {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(color = FinnTheme.warpColors.background.default),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TopAppBar(
                    title = {},
                    navigationIcon = { BackButtonAppBar() },
                    backgroundColor = FinnTheme.warpColors.background.default,
                    contentColor = FinnTheme.warpColors.text.default,
                    elevation = getAppBarElevation(dimensions = FinnTheme.dimensions)
                )
                // The factory runs only when the view is first created, and there is no update
                // block, so a later change of url does not reload the page.
                AndroidView(factory = { context ->
                    val authWebView = AuthenticatedWebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    authWebView.authenticateWebView(object : AuthenticatedWebView.AuthCallback {
                        override fun onSuccess() {
                            // The client is installed before loadUrl below, so the first load and
                            // every navigation after it pass through these overrides.
                            authWebView.webViewClient = object : WebViewClient() {
                                override fun onPageStarted(
                                    view: WebView?,
                                    url: String?,
                                    favicon: Bitmap?
                                ) {
                                    // Every page start writes false, but only the first one
                                    // changes anything.
                                    isLoading = false //move loading hide to first page load start
                                    super.onPageStarted(view, url, favicon)
                                }

                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    request: WebResourceRequest?
                                ): Boolean {
                                    // A null request gives the string "null", which does not
                                    // match, so the load goes ahead. The match is on a substring
                                    // anywhere in the URL, so a path such as
                                    // /ad/choose-products?id=1 matches. Returning true cancels the
                                    // navigation and leaves the web view on its current page.
                                    return if (request?.url.toString().contains("choose-products")) {
                                        onComplete()
                                        true
                                    } else {
                                        false
                                    }
                                }
                            }
                            authWebView.loadUrl(url)
                        }

                        override fun onFailure() {
                            // Clears the spinner before reporting, so the error handling is not
                            // hidden behind it.
                            isLoading = false
                            onError()
                        }
                    })
                    authWebView
                })
            }
            // The spinner comes after the Column in the Box, so it is drawn on top of the web
            // view.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = FinnTheme.warpColors.background.secondary,
                )
            }

        }

    }
}

@Composable
private fun BackButtonAppBar() {
    val context = LocalContext.current
    // Goes back through the navigator found from the current Compose context.
    IconButton(onClick = {
        context.getNavigator().goBack(context)
    }) {
        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "Back")
    }
}

private fun getAppBarElevation(dimensions: FinnDimensions): Dp {
    // Dark mode is judged from the system resources rather than the context's, so an app-level
    // theme override is not seen here; dark mode gives no elevation and light mode a small one.
    return if (AppEnvironment.isDarkMode(Resources.getSystem())) dimensions.elevationNone else dimensions.elevationSmall
}
