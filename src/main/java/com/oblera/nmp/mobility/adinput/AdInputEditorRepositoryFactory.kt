/*
 * Builds an AdInputEditorRepository for a Koin definition, taking both of its constructor
 * arguments from the scope.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AdInputEditorRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    /**
     * Each scope.get() takes its type from the matching constructor parameter, and the passed
     * parameters are ignored.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any =
        AdInputEditorRepository(scope.get(), scope.get())
}
