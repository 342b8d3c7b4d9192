/*
 * Builds a static-map URL sized to a view. It turns the pixel size into dp and adds fixed map
 * query parameters.
 */
package com.oblera.nmp.job.itempage.newitempage.utils

import kotlin.math.ceil
import no.fenrivex.urlcommon.MutableFinnUrl

internal class MapUrlResolver(private val url: String) {
    fun resolveUrl(
        width: Int,
        height: Int,
        density: Float,
    ): String {
        // Divides by density and rounds up, so the map is never undersized. For example, 1080 px
        // at density 2.75 gives 392.7, which becomes 393, and 600 px gives 219, for a size of
        // "393x219".
        val widthDp = ceil(width / density.toDouble()).toInt()
        val heightDp = ceil(height / density.toDouble()).toInt()
        return MutableFinnUrl(url)
            .apply {
                putParameter("size", "${widthDp}x$heightDp")
                putParameter("maptype", "normaphdbright")
                putParameter("showPin", "true")
            }.toString()
    }
}
