package com.oblera.nmp.foundation.advertising.di

import com.oblera.nmp.foundation.advertising.data.service.AdvertisingConfigService
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingFrontPlacementUseCase
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/** The advertising foundation: the ad config service and the placement use cases the screens take. */
val advertisingModule = module {
    gwRetrofitService<AdvertisingConfigService>()
    factoryOf(::PlacementMapper)
    factoryOf(::AdvertisingFrontPlacementUseCase)
}
