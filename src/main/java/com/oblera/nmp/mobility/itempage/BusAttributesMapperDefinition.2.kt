/*
 * Koin definition that builds a new BusAttributesMapper on each invoke, handing it the Context
 * from the calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.BusAttributesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BusAttributesMapperDefinition : Function2<Scope, ParametersHolder, BusAttributesMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): BusAttributesMapper {
    // The Context lookup has no qualifier, and the supplied parameters go unused.
    return BusAttributesMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
