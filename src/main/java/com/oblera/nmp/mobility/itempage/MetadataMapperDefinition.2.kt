/*
 * Koin definition that builds a new MetadataMapper on each invoke, handing it the Context from the
 * calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.MetadataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MetadataMapperDefinition : Function2<Scope, ParametersHolder, MetadataMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MetadataMapper {
    // The Context lookup has no qualifier, and the parameters go unused.
    return MetadataMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
