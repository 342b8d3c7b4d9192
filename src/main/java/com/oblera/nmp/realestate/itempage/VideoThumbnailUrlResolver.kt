/*
 * Returns the inherited url for any requested width and height, ignoring both.
 */
package com.oblera.nmp.realestate.itempage

import no.fenrivex.android.sdk.UrlResolver

class VideoThumbnailUrlResolver(url: String) : UrlResolver(url, UrlResolver.AddUrlDim.NONE) {
    override fun resolveUrl(w: Int, h: Int): String = url
}
