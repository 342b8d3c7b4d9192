/*
 * Builds a JobCompassAspirationsViewModel from a Koin Scope, in the shape of a Koin definition,
 * using only scope lookups.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.jobcompass.aspirations.JobCompassAspirationsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class JobCompassAspirationsViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each of the five scope.get() calls resolves the type of its constructor parameter in turn,
     * so reordering the constructor parameters changes what each call fetches.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        JobCompassAspirationsViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
