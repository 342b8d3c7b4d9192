package com.oblera.nmp.mobility.transaction.process

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewController
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewDownloadRequest
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionNavigator
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionNavigatorImpl
import com.oblera.nmp.mobility.transaction.process.webview.ProcessWebViewCallback
import no.fenrivex.android.navigation.Navigator

/**
 * The web steps' callback: back goes back in the page first, then to the previous step; a hub link to a native step
 * opens that step; a link that is no web page goes to the app's navigator; a failed page calls [onFailure].
 */
internal fun createWebViewCallback(
    context: Context,
    finnNavigator: Navigator,
    transactionNavigator: TransactionNavigator,
    webViewController: WebViewController,
    onFailure: () -> Unit,
): ProcessWebViewCallback = object : ProcessWebViewCallback {
    override fun onNavigateBack() {
        if (!webViewController.navigateBack()) transactionNavigator.navigateBack()
    }

    override fun onTransactionCompleted() {
        finnNavigator.goBack(context)
    }

    override fun downloadRequestHandler(request: WebViewDownloadRequest) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun shouldOverrideUrlLoading(uri: Uri): Boolean = when {
        (transactionNavigator as? TransactionNavigatorImpl)?.destinationFrom(uri) != null -> {
            transactionNavigator.toUri(uri)
            true
        }
        uri.scheme == "http" || uri.scheme == "https" -> false
        else -> finnNavigator.withUri(context, uri)
    }

    override fun onLoadFailed() = onFailure()
}
