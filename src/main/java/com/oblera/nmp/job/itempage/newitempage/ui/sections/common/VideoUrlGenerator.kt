/*
 * Builds an embeddable player URL and a thumbnail image URL from a Video's provider and link, for
 * YouTube and Vimeo only. Both public functions branch on the provider, treat a null link as
 * empty, and return an empty string for any other provider. Each builder first pulls the video ID
 * out of the link with a regex.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

import com.oblera.nmp.job.itempage.data.response.Video
import com.oblera.nmp.job.itempage.newitempage.data.response.VideoProvider

object VideoUrlGenerator {

    fun embedUrl(video: Video): String = when (video.type) {
        VideoProvider.YOUTUBE -> buildYouTubeEmbedUrl(video.url.orEmpty())
        VideoProvider.VIMEO -> buildVimeoEmbedUrl(video.url.orEmpty())
        else -> ""
    }

    fun thumbnail(video: Video): String = when (video.type) {
        VideoProvider.YOUTUBE -> buildYouTubeThumbnailUrl(video.url.orEmpty())
        VideoProvider.VIMEO -> buildVimeoThumbnailUrl(video.url.orEmpty())
        else -> ""
    }

    private fun buildYouTubeEmbedUrl(url: String): String {
        val youtubeId = extractYouTubeId(url)
        val params = listOf(
            "autoplay=1", "playsinline=1", "controls=1", "rel=0", "iv_load_policy=3",
            "disablekb=1", "enablejsapi=1", "fs=1", "modestbranding=1"
        ).joinToString("&")
        // If no ID was found, the ID segment is left empty but the URL is still returned.
        return "https://www.youtube.com/embed/${youtubeId.orEmpty()}?$params"
    }

    private fun buildVimeoEmbedUrl(url: String): String {
        val vimeoId = extractVimeoId(url)
        return "https://player.vimeo.com/video/${vimeoId.orEmpty()}?autoplay=1&playsinline=1&controls=1"
    }

    private fun buildYouTubeThumbnailUrl(url: String): String {
        val youtubeId = extractYouTubeId(url)
        return "https://img.youtube.com/vi/${youtubeId.orEmpty()}/hqdefault.jpg"
    }

    private fun buildVimeoThumbnailUrl(url: String): String {
        val vimeoId = extractVimeoId(url)
        return "https://vumbnail.com/${vimeoId.orEmpty()}.jpg"
    }

    private fun extractYouTubeId(url: String): String? {
        // Patterns are tried in order and the first match wins; an ID needs at least six
        // characters, e.g. "youtu.be/abc123XYZ" gives "abc123XYZ".
        val patterns = listOf(
            Regex("youtu\\.be/([A-Za-z0-9_-]{6,})"),
            Regex("youtube\\.com/embed/([A-Za-z0-9_-]{6,})"),
            Regex("[?&]v=([A-Za-z0-9_-]{6,})")
        )
        return patterns.firstNotNullOfOrNull { it.find(url)?.groupValues?.getOrNull(1) }
    }

    private fun extractVimeoId(url: String): String? {
        // The "video/" segment is optional and only digits are captured, e.g.
        // "vimeo.com/video/12345" gives "12345".
        val regex = Regex("vimeo\\.com/(?:video/)?(\\d+)")
        return regex.find(url)?.groupValues?.getOrNull(1)
    }
}
