/*
 * Builds a front-page config request for the app's brand and sends it to the ad config service. A
 * found answer becomes a PlacementConfigModel through PlacementMapper with its default flags. A
 * failed call, an empty answer and ads being off all end as the same null, so callers can't tell
 * them apart.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.data.remote.models.config.BrandType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.data.service.AdvertisingConfigService
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import no.fenrivex.android.Flavor

/** The front page's banner slots; null when ads are off or the config can't be had. */
class AdvertisingFrontPlacementUseCase(
    private val advertisingConfigService: AdvertisingConfigService,
    private val mapper: PlacementMapper,
) {
    suspend fun getConfig(): PlacementConfigModel? {
        // This check comes first, so no request goes out while advertising is disabled.
        if (!AdvertisingSettings.isAdvertisingEnabled()) return null
        // The brand follows the build flavor: FINN for the Finn flavor, and TORI for any other.
        val request = ConfigRequest(
            brand = if (Flavor.isFinn()) BrandType.FINN else BrandType.TORI,
            pageType = PageType.FRONT,
        )
        return advertisingConfigService.getConfig(request).fold(
            ifLeft = { null },
            ifRight = { response -> response?.let(mapper::toModel) },
        )
    }
}
