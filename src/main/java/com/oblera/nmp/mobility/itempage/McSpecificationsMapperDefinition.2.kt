/*
 * Koin definition that builds a new McSpecificationsMapper on each invoke, handing it the Context
 * from the calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.McSpecificationsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class McSpecificationsMapperDefinition : Function2<Scope, ParametersHolder, McSpecificationsMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): McSpecificationsMapper {
    // The Context lookup has no qualifier; resolution fails if the scope cannot provide one.
    return McSpecificationsMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
