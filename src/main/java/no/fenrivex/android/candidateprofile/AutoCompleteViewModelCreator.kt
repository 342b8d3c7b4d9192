/*
 * Builds an AutoCompleteViewModel from a Koin Scope, in the Scope-plus-ParametersHolder shape of a
 * Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AutoCompleteViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The single dependency is resolved by the type of the constructor parameter; Koin throws if
     * that type has no definition.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        AutoCompleteViewModel(scope.get())
}
