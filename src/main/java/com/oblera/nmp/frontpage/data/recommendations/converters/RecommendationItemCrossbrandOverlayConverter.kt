/*
 * Maps a cross-brand item overlay to its domain form, where price and text compete for one slot.
 * Overlays with neither a non-blank text nor a price are dropped as null.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationCrossbrandItemOverlayDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrandOverlay
import no.fenrivex.kotlinext.isNotNullOrEmpty

internal class RecommendationItemCrossbrandOverlayConverter(private val logger: NmpLogWrapper) {
    fun toCrossbrandItemOverlay(dto: RecommendationCrossbrandItemOverlayDto?): RecommendationCrossbrandOverlay? =
        dto
            ?.takeIf { !it.text.isNullOrBlank() || it.price != null }
            ?.run {
                // When both fields are set, price wins and text is dropped with a logged error:
                // text "New" and price 100 give (100, null). Text "New" with no price gives (null,
                // "New").
                if (text.isNotNullOrEmpty() && price != null) {
                    logger.e(
                        "RecommendationItemCrossbrandOverlayConverter",
                        Exception("toCrossbrandItemOverlay:: " +
                            "received 2 competing fields overlay.text & overlay.price, will use overlay.price"))
                    RecommendationCrossbrandOverlay(price, null)
                } else {
                    RecommendationCrossbrandOverlay(price, text)
                }
            }
}
