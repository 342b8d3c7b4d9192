/*
 * Builds a PaymentProcessingPresenter for a Koin definition, with its single dependency taken from
 * the scope.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaymentProcessingPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Passed parameters are ignored, and the result is returned as Any.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return PaymentProcessingPresenter(scope.get())
    }
}
