/*
 * Builds an AdInputEditorPreferences for a Koin definition, taking its one dependency from the
 * scope passed in.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AdInputEditorPreferencesFactory : Function2<Scope, ParametersHolder, Any> {

    /**
     * The parameters holder is ignored, and the result is typed only as Any.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any =
        AdInputEditorPreferences(scope.get())
}
