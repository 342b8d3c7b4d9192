/*
 * Koin definition that builds a new TitleMapper on each invoke, handing it the Context from the
 * calling scope.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.TitleMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TitleMapperDefinition : Function2<Scope, ParametersHolder, TitleMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): TitleMapper {
    // The Context lookup has no qualifier, and the parameters go unused.
    return TitleMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
