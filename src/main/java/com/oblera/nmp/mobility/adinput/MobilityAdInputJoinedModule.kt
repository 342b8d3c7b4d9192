package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.mobility.adinput.marketsegmentselector.MobilityMarketSegmentSelectorViewModel
import com.oblera.nmp.mobility.adinput.product.choice.ProductPackagesViewModel
import com.oblera.nmp.mobility.adinput.product.choice.domain.GetProductPackagesUseCase
import com.oblera.nmp.mobility.adinput.product.data.ProductRepositoryImpl
import com.oblera.nmp.mobility.adinput.product.domain.ProductRepository
import com.oblera.nmp.mobility.adinput.product.summary.ProductSummaryViewModel
import com.oblera.nmp.mobility.adinput.product.summary.domain.OrderUseCase
import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigConsentViewModel
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ExternalSalesOptionViewModel
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.VehicleLookupViewModel
import com.oblera.nmp.mobility.adinput.vehiclelookup.domain.VehicleLookupRepository
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataMapper
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleService
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Vehicle ad input as far as it is joined: the registration-number lookup's service, repository, mapper and view
 * model (the definitions of mobilityAdInputModule); the product packages and their order (their screens' view models,
 * use cases and repository over ProductSalesAdInputService); the sales options step's partners (SmidigService and
 * ExternalSalesOptionViewModel for the registration number it is given); the guided listing's consent (SmidigConsentViewModel); the vehicle market's segment selector.
 * mobilityAdInputModule (MobilityAdInputModule.kt) holds the whole flow's definitions and stays out
 * until its screens' view models are in.
 */
val mobilityAdInputJoinedModule = module {
    singleOf(::VehicleLookupRepository)
    singleOf(::VehicleDataMapper)
    factory { (adInType: AdInType) ->
        VehicleLookupViewModel(
            adInType = adInType,
            savedStateHandle = get(),
            vehicleLookupRepository = get(),
            pulseTrackerHelper = get(),
            vehicleDataMapper = get(),
        )
    }
    gwRetrofitService<VehicleService>(named("gw"))
    gwRetrofitService<ProductSalesAdInputService>(named("gw"))
    single<ProductRepository> { ProductRepositoryImpl(get()) }
    factoryOf(::GetProductPackagesUseCase)
    factoryOf(::OrderUseCase)
    viewModel { (args: PublishChoicesKoinArgs) -> ProductPackagesViewModel(args, get()) }
    viewModelOf(::ProductSummaryViewModel)
    single<SmidigService> { SmidigServiceFactory(named("gw")).invoke(this, it) }
    factory { params -> ExternalSalesOptionViewModel(params.getOrNull<String>(), get(), get()) }
    viewModelOf(::SmidigConsentViewModel)
    viewModel { params -> MobilityMarketSegmentSelectorViewModel(args = params.get(), pulseTrackerHelper = get()) }
}
