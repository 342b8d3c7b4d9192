/*
 * Koin factory function for CarUsefulLinksMapper: it reads Context from the scope and returns a
 * newly constructed mapper each time invoke runs.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CarUsefulLinksMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CarUsefulLinksMapperDefinition : Function2<Scope, ParametersHolder, CarUsefulLinksMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CarUsefulLinksMapper {
        // Lookup throws if the scope chain holds no Context binding.
        val applicationContext: Context = scope.get(Context::class)
        return CarUsefulLinksMapper(applicationContext)
    }
}
