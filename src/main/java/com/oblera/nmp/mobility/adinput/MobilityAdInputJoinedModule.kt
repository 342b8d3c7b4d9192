package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.VehicleLookupViewModel
import com.oblera.nmp.mobility.adinput.vehiclelookup.domain.VehicleLookupRepository
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataMapper
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleService
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Vehicle ad input as far as it is joined: the registration-number lookup's service, repository, mapper and view
 * model (the definitions of mobilityAdInputModule).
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
}
