package com.oblera.nmp.frontpage.domain.models.recommendations

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking

/**
 * Sealed class, representing a generalized recommendation.
 */
sealed class Recommendation(
    // You may consider displaying only distinct recommendations (no duplicates).
    // In that case, you can use this field to distinct the recommendations. Recommendations with the same uniqueDisplayKey are considered duplicates.
    open val uniqueDisplayKey: DisplayKey,
    open val pulseTracking: PulseTracking? = null,
)
