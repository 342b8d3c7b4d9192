/*
 * Builds a JobProfileCheckViewModel from a Koin Scope, in the Scope-plus-ParametersHolder shape of
 * a Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.salary.jobprofilecheck.JobProfileCheckViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class JobProfileCheckViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The one dependency comes from scope.get(), typed by the constructor parameter; Koin throws
     * if no definition matches that type.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        JobProfileCheckViewModel(
            scope.get()
        )
}
