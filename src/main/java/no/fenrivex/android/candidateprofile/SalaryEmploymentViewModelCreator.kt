/*
 * Builds a SalaryEmploymentViewModel from a Koin Scope, in the Scope-plus-ParametersHolder shape
 * of a Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.salary.employment.SalaryEmploymentViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SalaryEmploymentViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The three scope.get() calls resolve, in constructor order, the type each parameter declares;
     * Koin throws if any of those types has no definition.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        SalaryEmploymentViewModel(
            scope.get(),
            scope.get(),
            scope.get()
        )
}
