/*
 * Koin definition producing a TruckSpecificationsMapper with its context taken from the resolving
 * scope.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.TruckSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TruckSpecificationsMapperDefinition() :
    Function2<Scope, ParametersHolder, TruckSpecificationsMapper> {
    /**
     * scope.get() infers the context type from the constructor parameter and throws if the scope
     * cannot supply it.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): TruckSpecificationsMapper =
        TruckSpecificationsMapper(
            context = scope.get(),
        )
}
