package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.filterinfo.data.FilterInfoService
import com.oblera.nmp.mobility.search.filterinfo.domain.MobilityFilterInfoRepository
import com.oblera.nmp.mobility.search.usecases.GetSearchUseCaseImpl
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The vehicle search as far as it is joined: the result page's view model with its scope, the legal
 * text, the motor promotion's switch and the filter info card; the search repository is recommerceSearchJoinedModule's. mobilitySearchModule (MobilitySearchModule.kt) holds the whole page's
 * definitions and stays out until its presenters are in.
 */
val mobilitySearchJoinedModule = module {
    viewModelOf(::MobilitySearchContainerViewModel)
    scope<MobilitySearchContainerViewModel> {
        scoped<GetSearchUseCase> { GetSearchUseCaseImpl(get()) }
    }
    factory { mobilitySearchLegalTextProvider() }
    factory { GetMotorPromoEnabledUseCaseDefinition() }
    single<FilterInfoService> { FilterInfoServiceDefinition(named("gw")).invoke(this, it) as FilterInfoService }
    single<MobilityFilterInfoRepository> {
        MobilityFilterInfoRepositoryImplDefinition().invoke(this, it) as MobilityFilterInfoRepository
    }
    factory { GetMobilityFilterInfoUseCaseDefinition() }
}
