/*
 * Registers with Koin the AmplitudeService through gwRetrofitService, one shared repository bound
 * to its interface, and a new use case on each injection.
 */
package com.oblera.nmp.foundation.amplitude

import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val amplitudeModule = module {
    gwRetrofitService<AmplitudeService>()
    singleOf(::AmplitudeRepositoryImpl) bind AmplitudeRepository::class
    factoryOf(::AmplitudeUseCase)
}
