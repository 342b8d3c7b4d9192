/*
 * Builds a JobTitleCheckViewModel from a Koin Scope, in the Scope-plus-ParametersHolder shape of a
 * Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.salary.jobtitlecheck.JobTitleCheckViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class JobTitleCheckViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each scope.get() is typed by its constructor parameter, so the two lookups follow the
     * constructor's order; a missing definition makes Koin throw.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        JobTitleCheckViewModel(scope.get(), scope.get())
}
