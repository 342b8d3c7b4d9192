/*
 * Maps native ad request data into banner AdvertisingData, taking targeting from the request's
 * keywords.
 */
package com.oblera.nmp.foundation.advertising.domain.model

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.native_.model.NativeRequestData

object BannerMappers {

    /**
     * Both configs are copied from advertisingData, so a null argument leaves them null. Only
     * customTargeting is always set.
     */
    fun NativeRequestData.toAdvertisingData(advertisingData: AdvertisingData?): AdvertisingData {

        return AdvertisingData(
            customTargeting = keywords,
            adServerConfig = advertisingData?.adServerConfig,
            placementConfig = advertisingData?.placementConfig
        )
    }
}
