/*
 * Koin definition that returns a new DescriptionMapper on each call; it reads nothing from the
 * scope or parameters.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.mappers.DescriptionMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DescriptionMapperFactory: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return DescriptionMapper()
    }
}
