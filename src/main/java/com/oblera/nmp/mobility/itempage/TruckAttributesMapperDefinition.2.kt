package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.TruckAttributesMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TruckAttributesMapperDefinition : Function2<Scope, ParametersHolder, TruckAttributesMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): TruckAttributesMapper {
    // Gets the Context bound without a qualifier in this scope; throws if none is registered.
    return TruckAttributesMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
