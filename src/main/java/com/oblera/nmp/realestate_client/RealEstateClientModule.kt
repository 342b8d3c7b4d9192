/*
 * Registers the real-estate gateway client with Koin. The environment and the client are
 * singletons, built once per Koin context. Every service and use case is a factory, made anew at
 * each injection.
 */
package com.oblera.nmp.realestate_client

import com.oblera.nmp.realestateclient.floorplan.InteractiveFloorplanService
import com.oblera.nmp.realestateclient.FrontpageStateController
import com.oblera.nmp.realestateclient.RealEstateFrontpageLettingUseCase
import com.oblera.nmp.realestateclient.RealEstateFrontpageService
import com.oblera.nmp.realestateclient.RealEstateFrontpageUseCase
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.HttpUserAgent
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The real-estate client on the app's gateway: one Ktor client over the app's OkHttpClient (which
 * signs each gateway request), its services, the composite ad loaders and the front page's loaders.
 */
val realEstateClientModule = module {
    // The gateway host is read from AppEnvironment on each access through the getter, not captured
    // once, so a later change shows through this same instance.
    single<RealEstateEnvironment> {
        object : RealEstateEnvironment {
            override val gwServer: String get() = AppEnvironment.gwServer
        }
    }
    // The user agent string is read once, when the client is first built.
    single { RealEstateClient(RealEstateClientAndroidFactory(get(), createJson(), get<HttpUserAgent>().toString())) }
    // factoryOf resolves every constructor parameter by type, so each dependency must be
    // registered or injection fails at runtime.
    factoryOf(::Nam2RealEstateService)
    factoryOf(::CompanyProfileRealEstateService)
    factoryOf(::BreadcrumbRealEstateService)
    factoryOf(::RealtorService)
    factoryOf(::NeighborhoodRealEstateService)
    factoryOf(::FloorPlanService)
    factoryOf(::InteractiveFloorplanService)
    factoryOf(::FinanceService)
    factoryOf(::RealEstateLettingUseCase)
    factoryOf(::RealEstateExternalLettingUseCase)
    factoryOf(::RealEstatePlotUseCase)
    factoryOf(::RealEstateFrontpageService)
    factoryOf(::RealEstateFrontpageUseCase)
    factoryOf(::RealEstateFrontpageLettingUseCase)
    factoryOf(::FrontpageStateController)
}
