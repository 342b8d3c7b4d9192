/*
 * Builds a PaymentMethodsPresenter for a Koin definition, with its single dependency taken from
 * the scope.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public class PaymentMethodsPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Passed parameters are ignored, and the result is returned as Any.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return PaymentMethodsPresenter(scope.get())
    }
}
