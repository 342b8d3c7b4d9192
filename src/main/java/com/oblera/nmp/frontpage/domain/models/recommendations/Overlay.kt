/*
 * Optional image and two optional labels for an overlay, each null unless it is given.
 */
package com.oblera.nmp.frontpage.domain.models.recommendations

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class Overlay(
    val image: OverlayImage? = null,
    val p4pLabel: String? = null,
    val cmsLabel: String? = null
)
