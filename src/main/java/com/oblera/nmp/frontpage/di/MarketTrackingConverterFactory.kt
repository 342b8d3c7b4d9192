/*
 * Creates a MarketTrackingConverter for Koin and hands it the scope's NmpLogWrapper, and
 * MarketGridConverterFactory passes it as its third argument.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketTrackingConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MarketTrackingConverterFactory : Function2<Scope, ParametersHolder, MarketTrackingConverter> {
    /**
     * Resolution throws if no NmpLogWrapper is bound.
     */
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = MarketTrackingConverter(
        factory.get<NmpLogWrapper>()
    )
}
