/*
 * Creates a BoatSpecificationsMapper for Koin, passing it the Android Context that the supplied
 * scope resolves, with one new instance per call.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.BoatSpecificationsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BoatSpecificationsMapperFactory : (Scope, ParametersHolder) -> BoatSpecificationsMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): BoatSpecificationsMapper {
        // A missing Context definition makes this lookup throw inside Koin.
        val context = scope.get<Context>()
        return BoatSpecificationsMapper(context)
    }
}
