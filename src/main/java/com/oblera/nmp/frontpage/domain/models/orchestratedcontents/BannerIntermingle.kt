/*
 * Intermingled display ad banner; unlike BannerInline, its advertising data has no default and
 * must be passed with the key.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

data class BannerIntermingle(
    override val advertisingData: AdvertisingData,
    override val uniqueDisplayKey: DisplayKey
) : DisplayAdBanner(uniqueDisplayKey, advertisingData = advertisingData)
