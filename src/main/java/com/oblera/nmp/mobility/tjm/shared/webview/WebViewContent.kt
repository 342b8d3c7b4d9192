package com.oblera.nmp.mobility.tjm.shared.webview

import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import no.fenrivex.android.auth.AuthenticatedWebView

/**
 * The page of a web view screen (WebViewFragment): [initUrl] in a web view, after the user's web session is made when
 * the page [requiresLogin] (a refused session is [onError] LOGIN). [webViewController] reloads the page and steps back
 * in it; each main-frame link goes to [onEvent], which answers whether it leaves the page; a download goes to
 * [onDownloadRequest] and a page that fails to load to [onError] PAGE. [uriResolver] is the screen's resolver of links.
 */
@Composable
fun WebViewContent(
    modifier: Modifier,
    initUrl: String,
    requiresLogin: Boolean,
    webViewController: WebViewController,
    @Suppress("UNUSED_PARAMETER") uriResolver: UriResolver,
    onEvent: (Uri) -> Boolean,
    onDownloadRequest: (WebViewDownloadRequest) -> Unit,
    onError: (WebViewError) -> Unit,
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            AuthenticatedWebView(context).apply {
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                        request.isForMainFrame && onEvent(request.url)

                    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                        webViewController.setCurrentUrl(url)
                    }

                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        if (request.isForMainFrame) onError(WebViewError.PAGE)
                    }
                }
                setDownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
                    onDownloadRequest(WebViewDownloadRequest(url, contentDisposition, mimetype, userAgent, CookieManager.getInstance().getCookie(url)))
                }
                webViewController.setOnRefreshCallback { reload() }
                webViewController.setOnNavigateBackCallback { canGoBack().also { if (it) goBack() } }
                webViewController.setCurrentUrl(initUrl)
                if (requiresLogin) {
                    authenticateWebView(object : AuthenticatedWebView.AuthCallback {
                        override fun onSuccess() = loadUrl(initUrl)
                        override fun onFailure() = onError(WebViewError.LOGIN)
                    })
                } else {
                    loadUrl(initUrl)
                }
            }
        },
        onRelease = {
            webViewController.setOnRefreshCallback(null)
            webViewController.setOnNavigateBackCallback(null)
        },
    )
}

/** Downloads a web page's file with the system's download manager into the downloads folder, as the page would fetch it. */
object WebViewDownloadHelper {
    fun downloadResource(context: Context, request: WebViewDownloadRequest) {
        val name = URLUtil.guessFileName(request.url, request.contentDisposition, request.mimetype)
            .ifEmpty { context.getString(R.string.mobility_shared_download_default_file_name) }
        val download = DownloadManager.Request(Uri.parse(request.url)).apply {
            setMimeType(request.mimetype)
            request.cookie?.let { addRequestHeader("Cookie", it) }
            request.userAgent?.let { addRequestHeader("User-Agent", it) }
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        }
        context.getSystemService(DownloadManager::class.java).enqueue(download)
    }
}
