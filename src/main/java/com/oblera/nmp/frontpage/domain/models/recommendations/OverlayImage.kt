package com.oblera.nmp.frontpage.domain.models.recommendations

/**
 * Represents an overlay image for an external recommendation.
 *
 * @property url: The absolute URL of the image if isAbsolute is true or a path that need to be built for images.
 * @property type: The type of the image.
 * @property isAbsolute: The flag to determine if the image URL is absolute or not.
 */
data class OverlayImage(
    val url: String,
    val type: String,
    val isAbsolute: Boolean,
)
