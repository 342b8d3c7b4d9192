/*
 * Builds a MarketSegmentSelectorPresenter for a Koin definition, taking its constructor argument
 * from the scope and ignoring any passed parameters.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MarketSegmentSelectorPresenterFactory : Function2<Scope, ParametersHolder, Any> {

    /**
     * The presenter's state is resolved from the scope.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any =
        MarketSegmentSelectorPresenter(scope.get())
}
