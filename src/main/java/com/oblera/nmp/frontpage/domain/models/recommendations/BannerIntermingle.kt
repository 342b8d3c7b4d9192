/*
 * A recommendation entry that carries advertising data; its display key is overridden here and is
 * also passed up to the Recommendation base constructor.
 */
package com.oblera.nmp.frontpage.domain.models.recommendations

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey

@StabilityInferred(parameters = 0)
data class BannerIntermingle(
    val advertisingData: AdvertisingData,
    override val uniqueDisplayKey: DisplayKey
) : Recommendation(uniqueDisplayKey)
