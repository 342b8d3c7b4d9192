/*
 * Registers the real-estate object pages' dependencies with Koin: view models built by constructor
 * injection, factories that give a new instance on every lookup, and Retrofit interfaces made from
 * the Retrofit instance qualified "gw". Koin resolves each constructor argument only when the
 * object is requested, so the order of these declarations does not matter.
 * NewConstructionUnitsViewModel is the only definition bound to a fragment scope.
 */
package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.realestate.itempage.adview.RealestateAdViewService
import com.oblera.nmp.realestate.itempage.feedback.InteractiveFloorplanFeedbackViewModel
import com.oblera.nmp.realestate.itempage.floorplan.service.FloorPlanServiceLegacy
import com.oblera.nmp.realestate.itempage.letting.service.LettingExternalService
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionService
import com.oblera.nmp.realestate.itempage.newconstruction.units.NewConstructionUnitsViewModel
import com.oblera.nmp.realestate.itempage.overview.OverviewUseCase
import com.oblera.nmp.realestate.itempage.overview.OverviewViewModel
import com.oblera.nmp.realestate.itempage.screens.GeneralMapper
import com.oblera.nmp.realestate.itempage.screens.RealEstateContactController
import com.oblera.nmp.realestate.itempage.screens.lettingwanted.LettingWantedMapper
import com.oblera.nmp.realestate.itempage.screens.RealEstateObjectPageViewModel
import no.fenrivex.realestate.loancalculator.LoanCalculatorService
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import no.fenrivex.realestate.page.RealestateViewModel
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.users.ObjectUserProfileService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The real-estate object pages' view models (the homes-for-sale page's Compose body among them), the Compose page's mappers, contact and report tracking, and the overview's loaders. */
val realEstateItemPageModule = module {
    viewModelOf(::InteractiveFloorplanFeedbackViewModel)
    viewModelOf(::RealestateViewModel)
    factoryOf(::RealestateAdViewService)
    factoryOf(::FloorPlanServiceLegacy)
    // NeighborhoodService takes its Retrofit API rather than being one, so the API is created here
    // from the "gw" instance on each lookup.
    factory { NeighborhoodService(get<Retrofit>(named("gw")).create(NeighborhoodService.Api::class.java)) }
    factoryOf(::OverviewUseCase)
    factoryOf(::CompositeResultUseCase)
    // The units read the page's AdViewDataContainer, which stands in the legacy page's scope.
    scope<RealestateItemPageFragment> {
        viewModelOf(::NewConstructionUnitsViewModel)
    }
    // These three services are Retrofit interfaces themselves, so each lookup creates a new proxy
    // from the "gw" instance.
    factory { get<Retrofit>(named("gw")).create(NewConstructionService::class.java) }
    factory { get<Retrofit>(named("gw")).create(LoanCalculatorService::class.java) }
    factory { get<Retrofit>(named("gw")).create(LettingExternalService::class.java) }
    viewModelOf(::OverviewViewModel)
    factoryOf(::GeneralMapper)
    // An instance of LettingWantedMapperFactory serves as the definition, so Koin calls it each
    // time a LettingWantedMapper is injected.
    factory<LettingWantedMapper>(definition = LettingWantedMapperFactory())
    // The first argument comes from the parameters the caller passes when it requests the view
    // model, so a request without one fails; the next six are resolved from the graph.
    viewModel { params -> RealEstateObjectPageViewModel(params.get(), get(), get(), get(), get(), get(), get(), androidContext().resources) }
    factory { get<Retrofit>(named("gw")).create(ObjectUserProfileService::class.java) }
    factoryOf(::RealEstateContactController)
    factoryOf(::ReportTracking)
}
