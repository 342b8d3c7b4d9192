/*
 * An error that keeps the caught Exception itself rather than a message.
 */
package com.oblera.nmp.frontpage.domain.models.recommendations

data class RecommendationsIoError(
    val exception: Exception,
) : RecommendationsError
