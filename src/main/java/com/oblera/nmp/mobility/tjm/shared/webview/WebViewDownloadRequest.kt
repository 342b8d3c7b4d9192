package com.oblera.nmp.mobility.tjm.shared.webview

/** A file that a web page asked to download, with what the download needs to fetch it as the page would. */
data class WebViewDownloadRequest(
    val url: String,
    val contentDisposition: String?,
    val mimetype: String?,
    val userAgent: String?,
    val cookie: String?,
)
