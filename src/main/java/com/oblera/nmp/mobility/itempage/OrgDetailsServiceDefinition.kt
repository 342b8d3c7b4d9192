/*
 * Koin definition that builds an OrgDetailsService as a Retrofit-generated client.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.organisation.OrgDetailsService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class OrgDetailsServiceDefinition(
    private val qualifier: Qualifier,
) : (Scope, ParametersHolder) -> OrgDetailsService {
    /**
     * Looks up the Retrofit bound to qualifier, so the client inherits that instance's base URL
     * and converters; parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OrgDetailsService =
        scope.get<Retrofit>(qualifier = qualifier).create(OrgDetailsService::class.java)
}
