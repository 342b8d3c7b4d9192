package com.oblera.nmp.mobility.tjm.shared.webview

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections

/** What a web view screen (WebViewFragment) shows: its page, from [initialUrl], or the error with its retry. */
sealed interface WebViewModelUI {
    data class WebView(val initialUrl: String) : WebViewModelUI
    data object Error : WebViewModelUI
}

/** What the screen is to do once: go back, go to an app screen, open a link that isn't the page's, or log in. */
sealed interface WebViewEventUI {
    data object NavigateBack : WebViewEventUI
    data class NavigateDirection(val direction: NavDirections) : WebViewEventUI
    data class NavigateUnknown(val deeplink: Uri, val authenticatedUri: Uri) : WebViewEventUI
    data object RequiresLogin : WebViewEventUI
}

/** Why the page could not be shown: the web session needs a login, or the page failed to load. */
enum class WebViewError { LOGIN, PAGE }

/**
 * The web view screen's state (WebViewFragment's, made with its initialUrl): the page it shows and the one-time
 * events the screen acts on. Back steps back in the page first and leaves the screen when the page can't; a link to
 * another site than the page's leaves the web view (the app's screen for it, else a Custom Tab); a page that needs a
 * login asks for it and opens again once the user logged in.
 */
class WebViewViewModel(private val initialUrl: String) : ViewModel() {
    val webViewController = WebViewController()

    private val state = mutableStateOf<WebViewModelUI>(WebViewModelUI.WebView(initialUrl))
    val processState: State<WebViewModelUI> get() = state

    /** The latest event, which the screen handles once and then consumes (onEventHandled). */
    private val events = mutableStateOf<List<WebViewEventUI>>(emptyList())
    val processEventsState: State<List<WebViewEventUI>> get() = events

    /** The screen handled the latest event, so an equal event after it is handled again. */
    fun onEventHandled() {
        events.value = emptyList()
    }

    fun onBackClick() {
        if (!webViewController.navigateBack()) events.value = listOf(WebViewEventUI.NavigateBack)
    }

    /** Reloads the page; after an error the page opens again where it was. */
    fun onRefresh() {
        if (state.value is WebViewModelUI.Error) {
            state.value = WebViewModelUI.WebView(webViewController.currentUrl ?: initialUrl)
        } else {
            webViewController.refresh()
        }
    }

    /** A link that the page opens: the page's own site stays in the web view (false); another leaves it (true). */
    fun onHandleNavigation(uri: Uri): Boolean {
        if (uri.host == Uri.parse(initialUrl).host && uri.scheme.orEmpty().lowercase() in WEB_SCHEMES) return false
        events.value = listOf(WebViewEventUI.NavigateUnknown(deeplink = uri, authenticatedUri = uri))
        return true
    }

    fun onWebViewError(error: WebViewError) {
        state.value = WebViewModelUI.Error
        if (error == WebViewError.LOGIN) events.value = listOf(WebViewEventUI.RequiresLogin)
    }

    /** The user logged in: the page opens again at its start. */
    fun onLoginComplete() {
        events.value = emptyList()
        state.value = WebViewModelUI.WebView(initialUrl)
    }

    private companion object {
        val WEB_SCHEMES = setOf("http", "https")
    }
}
