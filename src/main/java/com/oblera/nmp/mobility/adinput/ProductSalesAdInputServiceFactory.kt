/*
 * Koin definition producing ProductSalesAdInputService from the qualified Retrofit.
 * UpsaleRepositoryFactory resolves this same type as its second dependency.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class ProductSalesAdInputServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> ProductSalesAdInputService {
    override fun invoke(scope: Scope, params: ParametersHolder): ProductSalesAdInputService {
        // Resolution waits until invocation, so the qualified Retrofit must be registered by then
        // or Koin throws.
        return scope.get<Retrofit>(qualifier = qualifier).create(ProductSalesAdInputService::class.java)
    }
}
