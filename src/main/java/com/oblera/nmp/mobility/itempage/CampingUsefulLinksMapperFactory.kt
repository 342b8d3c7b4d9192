/*
 * Builds a CampingUsefulLinksMapper for Koin from the Context that the scope resolves, returning a
 * new mapper each time it runs.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CampingUsefulLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CampingUsefulLinksMapperFactory : (Scope, ParametersHolder) -> CampingUsefulLinksMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): CampingUsefulLinksMapper {
        // Koin throws here if the scope offers no Context definition.
        val context = scope.get<Context>()
        return CampingUsefulLinksMapper(context)
    }
}
