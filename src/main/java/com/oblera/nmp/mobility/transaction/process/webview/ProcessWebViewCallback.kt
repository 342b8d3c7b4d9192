package com.oblera.nmp.mobility.transaction.process.webview

import android.net.Uri
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewDownloadRequest

/** What the process's web view hands to the screen around it. */
interface ProcessWebViewCallback {
    fun onNavigateBack()

    /** The process left the web view: done, or its login could not be had. */
    fun onTransactionCompleted()

    fun downloadRequestHandler(request: WebViewDownloadRequest)

    /** True when [uri] opens elsewhere (a native step, another app) and the web view is not to load it. */
    fun shouldOverrideUrlLoading(uri: Uri): Boolean

    /** The page of the step could not be loaded. */
    fun onLoadFailed()
}
