/*
 * Builds a JobCompassSkillsViewModel from a Koin Scope, in the Scope-plus-ParametersHolder shape
 * of a Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.jobcompass.skills.JobCompassSkillsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class JobCompassSkillsViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Both dependencies are resolved by the types of the constructor parameters; Koin throws if
     * either has no definition.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel =
        JobCompassSkillsViewModel(scope.get(), scope.get())
}
