/*
 * Maps the API price object to the domain price, discarding price objects that carry no amounts.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdPriceDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmpPrice

internal class RecommendationItemAdPriceConverter {
    /**
     * Returns null when dto is null or all four fields are null. If even one field is set, all
     * four are passed on unchanged.
     */
    fun toRecommendationNmpPrice(dto: RecommendationItemAdPriceDto?): RecommendationNmpPrice? =
        dto
            ?.takeIf { it.value != null || it.from != null || it.to != null || it.total != null }
            ?.run {
                RecommendationNmpPrice(value, from, to, total)
            }
}
