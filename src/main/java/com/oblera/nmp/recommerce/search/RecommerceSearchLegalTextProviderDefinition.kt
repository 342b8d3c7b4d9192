package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.legal.RecommerceSearchLegalTextProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A legal text provider for recommerce search
 */
val RecommerceSearchLegalTextProviderDefinition: Scope.(ParametersHolder) -> RecommerceSearchLegalTextProvider =
    { RecommerceSearchLegalTextProvider() }
