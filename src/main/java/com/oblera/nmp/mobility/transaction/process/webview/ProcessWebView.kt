/*
 * Shows a single AuthenticatedWebView inside a Compose screen that has a top bar with back and
 * refresh buttons. It adds platform=app to the initial URL. The first time the view is updated, it
 * asks the web view to authenticate. On success it installs the clients and loads the URL, and
 * every later update only reinstalls the clients and reloads when the URL differs. While the
 * loading flag is set, the page fades to transparent and an indicator shows. The flag is cleared
 * through the chrome client's page-finished lambda. The update block binds the controller's
 * refresh and back callbacks to the view, and onRelease clears them.
 */
package com.oblera.nmp.mobility.transaction.process.webview

import android.net.Uri
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.annotation.VisibleForTesting
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleObserver
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewController
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewDownloadRequest
import com.oblera.nmp.warp.components.WarpTopAppBar
import no.fenrivex.android.auth.AuthenticatedWebView

class ProcessWebView(private val webView: AuthenticatedWebView) {
    /**
     * Held on this instance rather than remembered in composition, so authentication runs once for
     * as long as the object lives. It becomes true only inside onSuccess.
     */
    private var isAuthenticatedState = mutableStateOf(false)
    /**
     * Drives both the content alpha (0 while loading) and the indicator's visibility.
     */
    private var isLoadingState = mutableStateOf(false)

    val controller: WebViewController = WebViewController()
    /**
     * Exposes the wrapped view itself so a caller can register it on a lifecycle.
     */
    val lifecycleObserver: LifecycleObserver
        get() = webView

    init {
        // Fills the FrameLayout host that attachWebView adds it to.
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    @Composable
    fun Content(
        modifier: Modifier = Modifier,
        initialUrl: String,
        callback: ProcessWebViewCallback
    ) {
        // Rebuilt only when initialUrl changes. For example, the query id=5 becomes
        // id=5&platform=app.
        val adjustedInitialUrl = remember(initialUrl) {
            addPlatformQuery(Uri.parse(initialUrl)).toString()
        }

        LaunchedEffect(adjustedInitialUrl) {
            // Loading is shown only when the view is not already on this URL, so coming back to
            // the same page keeps the content visible.
            isLoadingState.value = adjustedInitialUrl != webView.url
            controller.setCurrentUrl(adjustedInitialUrl)
        }

        // Disabled (enabled = false), so system back is not intercepted here. Only the top bar
        // button calls onNavigateBack.
        BackHandler(false) {
            callback.onNavigateBack()
        }

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(onClick = {
                        callback.onNavigateBack()
                    }) {
                        backIcon()
                    }
                },
                actions = {
                    IconButton(onClick = {
                        controller.refresh()
                    }) {
                        refreshIcon()
                    }
                }
            )

            // Fades for 200 ms between hidden (0) and visible (1) as the loading flag changes.
            val contentAlpha by animateFloatAsState(
                targetValue = if (isLoadingState.value) 0f else 1f,
                animationSpec = tween(durationMillis = 200)
            )

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The factory creates a new FrameLayout for each host and moves the one shared web
                // view into it. Because update reads isAuthenticatedState, it runs again when that
                // state flips.
                AndroidView(
                    factory = { context -> FrameLayout(context).apply { attachWebView(this) } },
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(contentAlpha),
                    onRelease = {
                        controller.setOnRefreshCallback(null)
                        controller.setOnNavigateBackCallback(null)
                    },
                    update = { _ ->
                        if (!isAuthenticatedState.value) {
                            // On failure, the callback is told the transaction is completed and no
                            // page is loaded.
                            webView.authenticateWebView(
                                object : AuthenticatedWebView.AuthCallback {
                                    override fun onSuccess() {
                                        // Clients are installed before loadUrl so the first page's
                                        // events reach them.
                                        webView.setWebViewClient(createWebViewClient(controller, callback))
                                        webView.setWebChromeClient(createWebChromeClient { isLoadingState.value = false })
                                        webView.loadUrl(adjustedInitialUrl)
                                        // Set last; the resulting rerun of update takes the else
                                        // branch, which skips the load once the view is on this
                                        // URL.
                                        isAuthenticatedState.value = true
                                    }

                                    override fun onFailure() {
                                        callback.onTransactionCompleted()
                                        controller.setCurrentUrl(adjustedInitialUrl)
                                    }
                                }
                            )
                        } else {
                            // Clients are recreated on every update so they capture the current
                            // controller and callback.
                            webView.setWebViewClient(createWebViewClient(controller, callback))
                            webView.setWebChromeClient(createWebChromeClient { isLoadingState.value = false })
                            if (webView.url != adjustedInitialUrl) {
                                webView.loadUrl(adjustedInitialUrl)
                            }
                        }

                        webView.setDownloadListener(createDownloadListener(callback::downloadRequestHandler))

                        controller.setOnRefreshCallback {
                            // Refresh reloads whatever page the view currently shows, not the
                            // initial URL.
                            webView.reload()
                        }
                        controller.setOnNavigateBackCallback {
                            // Returns true after sending the view back to the initial URL, or
                            // false when it is already there.
                            if (webView.url != adjustedInitialUrl) {
                                webView.loadUrl(adjustedInitialUrl)
                                true
                            } else false
                        }
                    }
                )

                // the plain one: the Column's scoped form may not be called inside the Box
                androidx.compose.animation.AnimatedVisibility(
                    visible = isLoadingState.value,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Drawn over the transparent web view while loading.
                    loadingIndicator()
                }
            }
        }
    }

    internal fun createWebViewClient(
        controller: WebViewController,
        callback: ProcessWebViewCallback
    ): WebViewClient = newWebViewClient(controller, callback)

    @VisibleForTesting
    internal fun addPlatformQuery(uri: Uri): Uri {
        val platformName = "platform"
        val platformValue = "app"
        // Returns unchanged when platform is already app. Any other platform value gets replaced
        // below.
        if (uri.getQueryParameter(platformName) == platformValue) return uri

        // Get all existing parameters and ensure "platform" is included
        val allParams = (uri.queryParameterNames + platformName)
            .distinct()
            .associateWith { key ->
                if (key == platformName) platformValue else uri.getQueryParameter(key)
            }

        // Build a new URI with the updated parameters
        val builder = uri.buildUpon().clearQuery()
        // Existing keys keep their order, and platform is added last unless it was already
        // present. Only the first value of a repeated key survives, so a=1&a=2&platform=web
        // becomes a=1&platform=app.
        allParams.forEach { (key, value) -> builder.appendQueryParameter(key, value) }

        return builder.build()
    }

    @VisibleForTesting
    internal fun createWebChromeClient(onPageFinished: () -> Unit): WebChromeClient =
        newWebChromeClient(onPageFinished)

    private fun createDownloadListener(
        onDownloadResource: (WebViewDownloadRequest) -> Unit
    ) = DownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
        val cookie = CookieManager.getInstance().getCookie(url)
        // The cookie is read from the shared CookieManager for this URL and may be null. The
        // content length argument is dropped.
        onDownloadResource(WebViewDownloadRequest(
            url = url,
            contentDisposition = contentDisposition,
            mimetype = mimeType,
            userAgent = userAgent,
            cookie = cookie
        ))
    }

    /**
     * A View can have only one parent; adding it without first removing it from the previous host
     * would throw IllegalStateException when a new FrameLayout is created.
     */
    private fun attachWebView(parent: ViewGroup) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        parent.addView(webView)
    }
}
