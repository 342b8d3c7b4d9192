/*
 * Works like the front page's use case, but for one ad's object page. The request carries the ad
 * id as a filter, and the outcome stays an Either, so a failed call keeps its error. A successful
 * call with no answer gives an empty PlacementConfigModel rather than an error, and its
 * getPlacements then returns null for every type.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.data.remote.models.config.BrandType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.ConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.data.service.AdvertisingConfigService
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import no.fenrivex.android.Flavor

/** An object page's banner slots; an error when ads are off or the config can't be had. */
class AdvertisingObjectPlacementUseCase(
    private val advertisingConfigService: AdvertisingConfigService,
    private val mapper: PlacementMapper,
) {
    suspend fun getConfig(adId: Long): Either<Throwable, PlacementConfigModel> {
        // Ads being off comes back as a Left holding an IllegalStateException, so callers handle
        // it like any other failure.
        if (!AdvertisingSettings.isAdvertisingEnabled()) return Either.Left(IllegalStateException("Advertising is off"))
        // The id goes in as a one-element list of its decimal string under the key adId. For
        // example, 42 becomes listOf("42").
        val request = ConfigRequest(
            brand = if (Flavor.isFinn()) BrandType.FINN else BrandType.TORI,
            pageType = PageType.OBJECT,
            filters = mapOf("adId" to listOf(adId.toString())),
        )
        return advertisingConfigService.getConfig(request).map { response ->
            response?.let(mapper::toModel) ?: PlacementConfigModel(emptyList())
        }
    }
}
