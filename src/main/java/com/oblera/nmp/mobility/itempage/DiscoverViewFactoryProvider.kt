/*
 * Fetches a DiscoverViewFactory from the held Koin scope each time it is invoked.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.recommendationsapi.view.DiscoverViewFactory

import org.koin.core.scope.Scope

class DiscoverViewFactoryProvider(private val scope: Scope) : () -> DiscoverViewFactory {
    override fun invoke(): DiscoverViewFactory = scope.get()
}
