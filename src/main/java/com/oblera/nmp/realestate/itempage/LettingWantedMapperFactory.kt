/*
 * Gives Koin a factory that builds a LettingWantedMapper from the Context and GeneralMapper in the
 * requesting scope. It never reads the passed parameters.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import com.oblera.nmp.realestate.itempage.screens.GeneralMapper
import com.oblera.nmp.realestate.itempage.screens.lettingwanted.LettingWantedMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LettingWantedMapperFactory : (Scope, ParametersHolder) -> LettingWantedMapper {

    override fun invoke(scope: Scope, params: ParametersHolder): LettingWantedMapper = LettingWantedMapper(
        context = scope.get<Context>(),
        generalMapper = scope.get<GeneralMapper>()
    )
}
