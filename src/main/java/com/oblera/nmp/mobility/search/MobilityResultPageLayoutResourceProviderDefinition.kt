/*
 * Supplies the result-page layout resource provider with a MasterDetailsManager taken from the
 * current Koin scope.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.container.MobilityResultPageLayoutResourceProvider
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import org.koin.core.scope.Scope

/**
 * Koin definition for MobilityResultPageLayoutResourceProvider.
 */
fun Scope.MobilityResultPageLayoutResourceProviderDefinition(): MobilityResultPageLayoutResourceProvider {
    // Resolution fails here, before the provider is constructed, if no MasterDetailsManager is
    // registered.
    val masterDetailsManager = get<MasterDetailsManager>()
    return MobilityResultPageLayoutResourceProvider(masterDetailsManager = masterDetailsManager)
}
