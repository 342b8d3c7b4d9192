package com.oblera.nmp.mobility.commercialads

import com.oblera.nmp.mobility.commercialads.data.CommercialAdsRepositoryImpl
import com.oblera.nmp.mobility.commercialads.data.CommercialAdsService
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdLeadTrackingUseCase
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdsRepository
import com.oblera.nmp.mobility.commercialads.domain.GetCommercialAdsUseCase
import com.oblera.nmp.mobility.featureflags.FeatureFlags
import com.oblera.nmp.mobility.featureflags.MobilityFeatureFlags
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The vehicle searches' commercial ads: the ad server's gw service, one repository (its cache of the
 * fetched ads is what lead tracking looks ads up in) and the fetch and lead use cases.
 */
val mobilityCommercialAdsModule: Module = module {
    gwRetrofitService<CommercialAdsService>()
    single<CommercialAdsRepository> { CommercialAdsRepositoryImpl(get(), get(), get()) }
    factoryOf(::MobilityFeatureFlags) bind FeatureFlags::class
    factory { GetCommercialAdsUseCase(get(), get()) }
    factory { CommercialAdLeadTrackingUseCase(get()) }
}
