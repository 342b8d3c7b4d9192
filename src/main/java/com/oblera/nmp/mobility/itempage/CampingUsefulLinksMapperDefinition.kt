/*
 * Gives Koin a factory for CampingUsefulLinksMapper that pulls a Context out of the resolving
 * scope and builds a fresh mapper each time.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CampingUsefulLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CampingUsefulLinksMapperDefinition : Function2<Scope, ParametersHolder, CampingUsefulLinksMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CampingUsefulLinksMapper {
        // The mapper cannot be built without this; a missing Context binding makes the lookup
        // throw.
        val applicationContext: Context = scope.get(Context::class)
        return CampingUsefulLinksMapper(applicationContext)
    }
}
