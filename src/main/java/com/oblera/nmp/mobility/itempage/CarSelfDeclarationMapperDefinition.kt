/*
 * Builds a CarSelfDeclarationMapper for Koin by resolving Context from the scope passed to invoke,
 * creating a new instance per call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CarSelfDeclarationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CarSelfDeclarationMapperDefinition : Function2<Scope, ParametersHolder, CarSelfDeclarationMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CarSelfDeclarationMapper {
        // Resolved by type, so whichever Context the module graph registers is the one the mapper
        // receives.
        val applicationContext: Context = scope.get(Context::class)
        return CarSelfDeclarationMapper(applicationContext)
    }
}
