/*
 * Koin definition, internal to the module, that builds UpsaleRepositoryImpl from an UpsaleService
 * and the ProductSalesAdInputService made by ProductSalesAdInputServiceFactory.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleService
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class UpsaleRepositoryFactory : (Scope, ParametersHolder) -> UpsaleRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpsaleRepositoryImpl {
        // This UpsaleService comes from the foundation.adinput.managead.upsale package, not from
        // the entrypoints package that UpsaleServiceFactory returns, and Koin matches by exact
        // type.
        return UpsaleRepositoryImpl(scope.get<UpsaleService>(), scope.get<ProductSalesAdInputService>())
    }
}
