/*
 * Wires the vehicle landing page into Koin. The three services are singletons built from the
 * Retrofit named "gw". Repositories and use cases are built fresh on each request. The view model
 * and the plate validator take the sub vertical as a parameter that must be supplied when they are
 * requested.
 */
package com.oblera.nmp.mobility.landingpage

import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageService
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageService
import com.oblera.nmp.mobility.landingpage.domain.MobilityLandingPageRepository
import com.oblera.nmp.mobility.landingpage.domain.MobilityLandingPageRepositoryImpl
import com.oblera.nmp.mobility.landingpage.domain.TjmLandingPageRepository
import com.oblera.nmp.mobility.landingpage.domain.TjmLandingPageRepositoryImpl
import com.oblera.nmp.mobility.landingpage.ui.compose.tjm.LicensePlateValidator
import com.oblera.nmp.mobility.landingpage.usecases.DeleteLastSearchesUseCase
import com.oblera.nmp.mobility.landingpage.usecases.GetMobilityLandingPageDataUseCase
import com.oblera.nmp.mobility.landingpage.usecases.GetTjmBannerUseCase
import com.oblera.nmp.mobility.landingpage.usecases.GetTjmGuideUrlForVehicleUseCase
import no.fenrivex.searchdata.lastsearches.LastSearchesService
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The vehicle landing page: its gw services, repositories, use cases, view model (by sub vertical) and the guide banner's plate validator. */
val mobilityLandingPageModule = module {
    single { get<Retrofit>(named("gw")).create(MobilityLandingPageService::class.java) }
    single { get<Retrofit>(named("gw")).create(TjmLandingPageService::class.java) }
    single { get<Retrofit>(named("gw")).create(LastSearchesService::class.java) }
    // Both repositories are bound to their interface types, so any get() that asks for the
    // interface resolves to these implementations, each built new every time.
    factory<MobilityLandingPageRepository> { MobilityLandingPageRepositoryImpl(get(), get()) }
    factory<TjmLandingPageRepository> { TjmLandingPageRepositoryImpl(get()) }
    // This is the only binding with named arguments, and isSupportedByBrand is always true here.
    factory { GetTjmBannerUseCase(get(), isSupportedByBrand = true, nmpLogWrapper = get()) }
    factory { GetMobilityLandingPageDataUseCase(get(), get(), get()) }
    factory { GetTjmGuideUrlForVehicleUseCase(get()) }
    factory { DeleteLastSearchesUseCase(get()) }
    // Requesting this without a String parameter fails, since the lambda destructures the sub
    // vertical from the parameters.
    factory { (subVertical: String) -> LicensePlateValidator(subVertical) }
    // The sub vertical must be passed with parametersOf, as the fragment does. The four remaining
    // constructor arguments resolve by type.
    viewModel { (subVertical: String) -> MobilityLandingPageViewModel(subVertical, get(), get(), get(), get()) }
}
