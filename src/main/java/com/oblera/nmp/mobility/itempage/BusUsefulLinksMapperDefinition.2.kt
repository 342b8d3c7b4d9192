/*
 * Koin definition that builds a new BusUsefulLinksMapper on each invoke, handing it the Context
 * from the calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.BusUsefulLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BusUsefulLinksMapperDefinition : Function2<Scope, ParametersHolder, BusUsefulLinksMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): BusUsefulLinksMapper {
    // The Context lookup has no qualifier, and the supplied parameters go unused.
    return BusUsefulLinksMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
