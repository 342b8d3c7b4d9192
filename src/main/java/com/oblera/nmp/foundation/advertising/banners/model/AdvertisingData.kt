package com.oblera.nmp.foundation.advertising.banners.model

import com.oblera.nmp.foundation.advertising.data.remote.models.config.AdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementAdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementConfig
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType

/**
 * Everything one banner slot needs to request its ad: the targeting, the page-wide ad server
 * settings and the slot's own config.
 */
data class AdvertisingData(
    val customTargeting: Map<String, String>? = null,
    val adServerConfig: AdServerConfig? = null,
    val placementConfig: PlacementConfig? = null,
    val placementType: PlacementType? = null,
    val intermingleData: IntermingleData? = null,
    val pageType: String? = null,
    val vertical: String? = null,
    val subVertical: String? = null,
) {
    /** A slot whose only size is 1x1 carries tracking pixels, not a visible ad. */
    val isHiddenGamPlacement: Boolean
        get() = (placementConfig?.adServer as? PlacementAdServerConfig.Gam)?.gam?.displaySizes()
            ?.let { sizes -> sizes.isNotEmpty() && sizes.all { it == 1 to 1 } } ?: false

    /** Targeting learnt after the slot was made (the search's categories); sent with the ad request. */
    val metadata: MutableMap<String, String> = mutableMapOf()

    /** Adds [metaData] to the slot's targeting; existing keys are replaced. */
    fun addMetaData(metaData: Map<String, String>) {
        metadata.putAll(metaData)
    }

    companion object {
        /** No slot: a banner given this data requests nothing and shows nothing. */
        val NO_DATA = AdvertisingData()
    }
}

/** What a banner container is set up with. */
interface IBannerContainerModel {
    val advertisingData: AdvertisingData
}
