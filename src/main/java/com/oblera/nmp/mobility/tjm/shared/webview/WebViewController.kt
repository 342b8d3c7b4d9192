package com.oblera.nmp.mobility.tjm.shared.webview

/**
 * Lets the screen around a web view act on it: the page it is on, a refresh and a step back. The
 * web view sets the callbacks while it is shown and clears them when it is released.
 */
class WebViewController {
    var currentUrl: String? = null
        private set

    private var onRefresh: (() -> Unit)? = null
    private var onNavigateBack: (() -> Boolean)? = null

    fun setCurrentUrl(url: String?) {
        currentUrl = url
    }

    fun setOnRefreshCallback(callback: (() -> Unit)?) {
        onRefresh = callback
    }

    /** [callback] answers whether the web view took the step back itself. */
    fun setOnNavigateBackCallback(callback: (() -> Boolean)?) {
        onNavigateBack = callback
    }

    fun refresh() {
        onRefresh?.invoke()
    }

    /** True when the web view went back itself, false when the screen around it is to go back. */
    fun navigateBack(): Boolean = onNavigateBack?.invoke() ?: false
}
