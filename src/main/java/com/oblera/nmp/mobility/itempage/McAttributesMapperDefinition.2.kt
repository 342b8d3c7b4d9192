/*
 * Koin definition that builds a new McAttributesMapper on each invoke, handing it the Context from
 * the calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.McAttributesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class McAttributesMapperDefinition : Function2<Scope, ParametersHolder, McAttributesMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): McAttributesMapper {
    // The Context lookup has no qualifier, and the supplied parameters go unused.
    return McAttributesMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
