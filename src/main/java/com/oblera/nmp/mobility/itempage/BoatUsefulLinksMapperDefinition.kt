/*
 * Supplies a Koin definition that builds a BoatUsefulLinksMapper from the Context resolved in the
 * calling scope. The passed parameters are unused.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.BoatUsefulLinksMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BoatUsefulLinksMapperDefinition : Function2<Scope, ParametersHolder, BoatUsefulLinksMapper?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BoatUsefulLinksMapper {
        // Koin's get throws if no Context is registered.
        return BoatUsefulLinksMapper(
            scope.get<Context>()
        )
    }
}
