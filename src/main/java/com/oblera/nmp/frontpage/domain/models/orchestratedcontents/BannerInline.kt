/*
 * Inline display ad banner whose advertising data defaults to AdvertisingData.NO_DATA, so only its
 * unique display key is required.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

data class BannerInline(
    override val advertisingData: AdvertisingData = AdvertisingData.NO_DATA,
    override val uniqueDisplayKey: DisplayKey
) :
    DisplayAdBanner(uniqueDisplayKey = uniqueDisplayKey, advertisingData = advertisingData)
