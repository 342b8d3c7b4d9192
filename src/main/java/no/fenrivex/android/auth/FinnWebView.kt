package no.fenrivex.android.auth

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's web view for the pages it shows inside a flow (the KYC bank verification): a plain
 * WebView with JavaScript and DOM storage on, which those pages need. [checkForNativeAppRedirection] tells
 * whether the page's links may leave for an app; the web view client that the screen sets does that.
 */
@SuppressLint("SetJavaScriptEnabled")
open class FinnWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    val checkForNativeAppRedirection: Boolean = false,
) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /** Leaves the page shown: an empty page in its place. */
    fun clear() = loadUrl("about:blank")
}
