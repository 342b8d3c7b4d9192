/*
 * Builds a WorkSituationViewModel from a Koin Scope, in the Scope-plus-ParametersHolder shape of a
 * Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.onboarding.worksituation.WorkSituationViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class WorkSituationViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Both arguments come from scope.get(), each resolved by the type its constructor parameter
     * declares; Koin throws when a type has no definition.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        WorkSituationViewModel(
            scope.get(),
            scope.get()
        )
}
