/*
 * Koin definition that builds a new MapMapper on each invoke, handing it the Context from the
 * calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MapMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MapMapperDefinition : Function2<Scope, ParametersHolder, MapMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MapMapper {
    // The Context lookup has no qualifier, and the parameters go unused.
    return MapMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
