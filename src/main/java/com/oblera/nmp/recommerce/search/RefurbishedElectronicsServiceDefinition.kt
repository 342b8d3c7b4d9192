package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.refurbishedelectronics.RefurbishedElectronicsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Creates the refurbished electronics Retrofit service from the Retrofit instance bound to [qualifier].
 */
fun RefurbishedElectronicsServiceDefinition(qualifier: Qualifier): Scope.(ParametersHolder) -> RefurbishedElectronicsService =
    { get<Retrofit>(qualifier).create(RefurbishedElectronicsService::class.java) }
