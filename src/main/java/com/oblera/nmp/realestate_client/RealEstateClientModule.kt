package com.oblera.nmp.realestate_client

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.HttpUserAgent
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The real-estate client on the app's gateway: one Ktor client over the app's OkHttpClient (which
 * signs each gateway request), its services and the composite ad loaders.
 */
val realEstateClientModule = module {
    single<RealEstateEnvironment> {
        object : RealEstateEnvironment {
            override val gwServer: String get() = AppEnvironment.gwServer
        }
    }
    single { RealEstateClient(RealEstateClientAndroidFactory(get(), createJson(), get<HttpUserAgent>().toString())) }
    factoryOf(::Nam2RealEstateService)
    factoryOf(::CompanyProfileRealEstateService)
    factoryOf(::BreadcrumbRealEstateService)
    factoryOf(::RealtorService)
    factoryOf(::NeighborhoodRealEstateService)
    factoryOf(::FloorPlanService)
    factoryOf(::FinanceService)
    factoryOf(::RealEstateLettingUseCase)
    factoryOf(::RealEstateExternalLettingUseCase)
    factoryOf(::RealEstatePlotUseCase)
}
