/*
 * Builds an ApplicationHistoryViewModel from a Koin Scope, in the Scope-plus-ParametersHolder
 * shape of a Koin definition.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

import no.fenrivex.android.candidateprofile.applicationhistory.ApplicationHistoryViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ApplicationHistoryViewModelCreator :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each scope.get() resolves the type of its constructor parameter, so the argument order
     * follows the constructor; Koin throws if a type has no definition.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ViewModel =
        ApplicationHistoryViewModel(
            scope.get(),
            scope.get()
        )
}
