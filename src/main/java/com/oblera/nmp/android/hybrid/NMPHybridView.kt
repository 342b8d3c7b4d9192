package com.oblera.nmp.android.hybrid

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.talvimex.consentdata.ConsentStore
import no.fenrivex.authdata.SpidInfo

/** The web view of a hybrid screen, joined to its [NMPHybridHandler]. */
class NMPHybridWebView(context: Context) : WebView(context) {
    fun setup(handler: NMPHybridHandler) {
        handler.attach(this)
    }
}

fun Context.createHybridView(nmpHybridHandler: NMPHybridHandler): NMPHybridWebView =
    NMPHybridWebView(this).apply { setup(nmpHybridHandler) }

/**
 * Loads [baseUrl] with the [env] values as query parameters, or restores the page the handler kept
 * from before the screen was recreated.
 */
@Suppress("UNUSED_PARAMETER")
fun NMPHybridWebView.loadPage(
    baseUrl: String,
    env: Map<String, String>,
    nmpHybridHandler: NMPHybridHandler,
    spidInfo: SpidInfo?,
    consentStore: ConsentStore?,
) {
    if (nmpHybridHandler.restoreState(this)) return
    val url = Uri.parse(baseUrl).buildUpon().apply { env.forEach { (key, value) -> appendQueryParameter(key, value) } }.build()
    loadUrl(url.toString())
}

/** A web page in a hybrid view: its messages and links go through [hybridHandler]. */
@Composable
fun NMPHybridView(
    context: Context,
    url: String,
    hybridHandler: NMPHybridHandler = NMPHybridHandler(context, emptyList()),
) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = {
            context.createHybridView(hybridHandler).apply {
                loadPage(baseUrl = url, env = emptyMap(), nmpHybridHandler = hybridHandler, spidInfo = null, consentStore = null)
            }
        },
    )
}
