/*
 * Koin definition that builds a new McUsefulLinksMapper on each invoke, handing it the Context
 * from the calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.McUsefulLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class McUsefulLinksMapperDefinition : Function2<Scope, ParametersHolder, McUsefulLinksMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): McUsefulLinksMapper {
    // The Context lookup has no qualifier, and the supplied parameters go unused.
    return McUsefulLinksMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
