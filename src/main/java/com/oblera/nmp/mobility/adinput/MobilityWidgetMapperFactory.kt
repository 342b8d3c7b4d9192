/*
 * Builds a MobilityWidgetMapper for a Koin definition.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.adeditor.MobilityWidgetMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilityWidgetMapperFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The mapper takes no dependencies, so both the scope and the parameters are unused here.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return MobilityWidgetMapper()
    }
}
