/*
 * Image data whose defaults make it scalable with aspect ratio 1f, which is square.
 */
package com.oblera.nmp.frontpage.domain.models.recommendations

data class RecommendationImage(
    val scalable: Boolean = true,
    val resolvedUrl: String = "",
    val aspectRatio: Float = 1f,
)
