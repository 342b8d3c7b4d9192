package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.container.RecommerceResultPageLayoutResourceProvider
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the recommerce result page layout resource provider.
 */
val RecommerceResultPageLayoutResourceProviderDefinition: Scope.(ParametersHolder) -> RecommerceResultPageLayoutResourceProvider =
    { RecommerceResultPageLayoutResourceProvider(get<MasterDetailsManager>()) }
