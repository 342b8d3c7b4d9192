package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.sdk.UrlResolver

// Resolves to the plain url and ignores the requested dimensions,
// since video thumbnails are not available in sized variants.
class VideoThumbnailUrlResolver(url: String) : UrlResolver(url, UrlResolver.AddUrlDim.NONE) {
    /**
     * The same url is returned for any w and h, including zero.
     */
    override fun resolveUrl(w: Int, h: Int): String = url
}
