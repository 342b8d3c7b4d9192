/*
 * Builds a JobCompassPreferencesViewModel from a Koin Scope, in the Scope-plus-ParametersHolder
 * shape of a Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.jobcompass.preferences.JobCompassPreferencesViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class JobCompassPreferencesViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The three scope.get() calls resolve by the type of each constructor parameter in turn; Koin
     * throws if any type has no definition.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        JobCompassPreferencesViewModel(
            scope.get(),
            scope.get(),
            scope.get()
        )
}
