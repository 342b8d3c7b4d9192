/*
 * Builds an AgricultureSpecificationsMapper for Koin by resolving the Android Context from the
 * given scope and passing it to the mapper's constructor.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import com.oblera.nmp.mobility.itempage.models.mappers.AgricultureSpecificationsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AgricultureSpecificationsMapperFactory : (Scope, ParametersHolder) -> AgricultureSpecificationsMapper {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): AgricultureSpecificationsMapper {
        // Resolved at every call, so a scope with no Context definition makes Koin throw here
        // before any mapper exists.
        val context = scope.get<Context>()
        return AgricultureSpecificationsMapper(context)
    }
}
