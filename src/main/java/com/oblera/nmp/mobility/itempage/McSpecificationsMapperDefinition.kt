/*
 * Builds an McSpecificationsMapper for Koin, supplying its context from the scope doing the
 * resolution.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.McSpecificationsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class McSpecificationsMapperDefinition() :
    Function2<Scope, ParametersHolder, McSpecificationsMapper> {
    /**
     * parameterHolder is ignored, and scope.get() fails if no matching definition is available.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): McSpecificationsMapper =
        McSpecificationsMapper(
            context = scope.get(),
        )
}
