/*
 * Builds a JobCompassResultsViewModel from a Koin Scope, in the Scope-plus-ParametersHolder shape
 * of a Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.jobcompass.results.JobCompassResultsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class JobCompassResultsViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each scope.get() takes its type from the matching constructor parameter, so the three
     * lookups follow the constructor's order; a missing definition makes Koin throw.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        JobCompassResultsViewModel(
            scope.get(),
            scope.get(),
            scope.get()
        )
}
