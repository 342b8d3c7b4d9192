package com.oblera.nmp.android.hybrid

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.hybrid.HybridBridge
import com.example.hybrid.HybridReceiver
import no.fenrivex.androidutils.ActivityUtils

/**
 * Joins a web page to the app: the page's messages reach the tracking receiver and the given
 * receivers, links the page opens go through [handleUrl], and back steps go to the page's history
 * first ([handleGoBack]).
 */
open class NMPHybridHandler(
    val context: Context,
    pluginFactories: List<HybridReceiver>,
) {
    private val bridge = HybridBridge(listOf(TrackingReceiver()) + pluginFactories)
    private var webView: WebView? = null
    private var savedState: Bundle? = null

    /** Takes [webView]: its messages, its links and its history. */
    fun attach(webView: WebView) {
        this.webView = webView
        bridge.attach(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleUrl(request.url.toString())
        }
    }

    /**
     * Whether the app handles [url] itself: web pages load in the view; other links (the app's own,
     * mail, phone) open through the system.
     */
    open fun handleUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        if (scheme == "http" || scheme == "https") return false
        return ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Steps back in the page's history; false when it has none, so the screen itself goes back. */
    fun handleGoBack(): Boolean {
        val view = webView ?: return false
        if (!view.canGoBack()) return false
        view.goBack()
        return true
    }

    /** The page's state saved before the screen was recreated; the next page load restores it. */
    fun onLoadState(state: Bundle) {
        savedState = state
    }

    /** Saves the page's state into [state], to hand to [onLoadState] once the screen is recreated. */
    fun onSaveState(state: Bundle) {
        webView?.saveState(state)
    }

    /** Restores a saved state into [webView]; false when there is none to restore. */
    internal fun restoreState(webView: WebView): Boolean {
        val state = savedState ?: return false
        savedState = null
        return webView.restoreState(state) != null
    }
}
