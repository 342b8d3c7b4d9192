/*
 * Builds an EidVerificationViewModel for a Koin view-model definition, looking up its single use
 * case in the scope.
 */
package com.oblera.nmp.mobility.adinput

import androidx.lifecycle.ViewModel
import com.oblera.nmp.mobility.adinput.eid.domain.UseCase
import com.oblera.nmp.mobility.adinput.eid.presentation.EidVerificationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public class EidVerificationViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // The declared type sets what scope.get() looks up, so the scope must hold a UseCase
        // binding or the lookup throws.
        val uc: UseCase<Unit, Boolean> = scope.get()
        return EidVerificationViewModel(uc)
    }
}
