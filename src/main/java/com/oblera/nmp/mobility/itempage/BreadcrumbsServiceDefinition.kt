/*
 * Koin definition that builds a BreadcrumbsService through Retrofit.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.breadcrumbs.BreadcrumbsService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class BreadcrumbsServiceDefinition(
    private val qualifier: Qualifier,
) : (Scope, ParametersHolder) -> BreadcrumbsService {
    /**
     * Looks up the Retrofit bound to qualifier, so the generated client inherits its
     * configuration; parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BreadcrumbsService =
        scope.get<Retrofit>(qualifier = qualifier).create(BreadcrumbsService::class.java)
}
