/*
 * Koin definition function that builds a BoatUsefulLinksMapper around the Context resolved from
 * the scope, producing a new mapper each time.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.BoatUsefulLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BoatUsefulLinksMapperFactory : (Scope, ParametersHolder) -> BoatUsefulLinksMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): BoatUsefulLinksMapper {
        // If the scope has no Context binding, Koin throws here.
        val context = scope.get<Context>()
        return BoatUsefulLinksMapper(context)
    }
}
