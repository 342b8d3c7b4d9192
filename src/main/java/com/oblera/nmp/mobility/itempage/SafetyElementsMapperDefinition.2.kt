package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.SafetyElementsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SafetyElementsMapperDefinition : Function2<Scope, ParametersHolder, SafetyElementsMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): SafetyElementsMapper {
    // Gets the Context bound without a qualifier in this scope; throws if none is registered.
    return SafetyElementsMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
