package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.jobprofile.JobProfileViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds JobProfileViewModel from two scope lookups; ParametersHolder values are never passed to
 * it.
 */
internal class JobProfileViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        JobProfileViewModel(
            scope.get(),
            scope.get()
        )
}
