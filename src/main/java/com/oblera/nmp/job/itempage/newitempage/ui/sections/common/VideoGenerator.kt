package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

/**
 * Generates WebView-friendly HTML for embedded videos
 */
expect object VideoHtmlGenerator {
    /**
     * Creates HTML for embedding a video in WebView
     *
     * @param embedUrl The video embed URL (YouTube iframe URL)
     * @return HTML string ready for WebView
     */
    fun createEmbedHtml(embedUrl: String): String
}
