/*
 * Koin definition that builds a new BusSpecificationMapper on each invoke, handing it the Context
 * from the calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.BusSpecificationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BusSpecificationMapperDefinition : Function2<Scope, ParametersHolder, BusSpecificationMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): BusSpecificationMapper {
    // The Context lookup has no qualifier; resolution fails if the scope cannot provide one.
    return BusSpecificationMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
