/*
 * Creates a TruckUsefulLinksMapper for Koin, with the context dependency resolved from the scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.TruckUsefulLinksMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TruckUsefulLinksMapperDefinition() :
    Function2<Scope, ParametersHolder, TruckUsefulLinksMapper> {
    /**
     * A fresh mapper is built on every call, and the ParametersHolder is not consulted.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): TruckUsefulLinksMapper =
        TruckUsefulLinksMapper(
            context = scope.get(),
        )
}
