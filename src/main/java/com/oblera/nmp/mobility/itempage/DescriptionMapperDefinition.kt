/*
 * Supplies Koin with a DescriptionMapper that needs no dependencies, so nothing from the scope or
 * parameters feeds into it.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.DescriptionMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DescriptionMapperDefinition : Function2<Scope, ParametersHolder, DescriptionMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DescriptionMapper {
        return DescriptionMapper()
    }
}
