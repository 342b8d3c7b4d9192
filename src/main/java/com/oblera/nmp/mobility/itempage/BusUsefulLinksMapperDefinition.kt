/*
 * Creates a BusUsefulLinksMapper for Koin, filling its context argument from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.BusUsefulLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BusUsefulLinksMapperDefinition() :
    Function2<Scope, ParametersHolder, BusUsefulLinksMapper> {
    /**
     * scope.get() throws when the scope has no definition for the context type, so that failure
     * surfaces here.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): BusUsefulLinksMapper =
        BusUsefulLinksMapper(
            context = scope.get(),
        )
}
