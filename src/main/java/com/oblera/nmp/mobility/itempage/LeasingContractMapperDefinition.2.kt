package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.LeasingContractMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LeasingContractMapperDefinition : Function2<Scope, ParametersHolder, LeasingContractMapper> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): LeasingContractMapper {
    // Gets the Context bound without a qualifier in this scope; throws if none is registered.
    return LeasingContractMapper(
      scope.get<Context>(Context::class, null, null)
    )
  }
}
