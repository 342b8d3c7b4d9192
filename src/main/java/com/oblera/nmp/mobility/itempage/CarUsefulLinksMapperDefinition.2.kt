package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CarUsefulLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CarUsefulLinksMapperDefinition : Function2<Scope, ParametersHolder, CarUsefulLinksMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): CarUsefulLinksMapper {
    // Gets the Context bound without a qualifier in this scope; throws if none is registered.
    return CarUsefulLinksMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
