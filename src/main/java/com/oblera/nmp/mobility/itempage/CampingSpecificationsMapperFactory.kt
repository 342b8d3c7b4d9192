/*
 * Koin definition function that resolves the Android Context from the scope and constructs a new
 * CampingSpecificationsMapper with it on every call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.CampingSpecificationsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CampingSpecificationsMapperFactory : (Scope, ParametersHolder) -> CampingSpecificationsMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): CampingSpecificationsMapper {
        // Fails inside Koin, before construction, if the scope cannot supply a Context.
        val context = scope.get<Context>()
        return CampingSpecificationsMapper(context)
    }
}
