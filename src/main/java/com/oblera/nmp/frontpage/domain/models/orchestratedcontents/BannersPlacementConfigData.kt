/*
 * Holds a banner placement's configuration: the advertising data, which is null by default, and
 * the required collection of advertising items to intermingle.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.AdvertisingItemCollection

@StabilityInferred(parameters = 0)
data class BannersPlacementConfigData(
    val advertisingData: AdvertisingData? = null,
    val intermingleCollection: AdvertisingItemCollection
)
