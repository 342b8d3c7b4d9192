/*
 * Lazily resolves an AppsFlyerHelper from the held Koin scope on every invocation.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.track.AppsFlyerHelper

import org.koin.core.scope.Scope

class AppsFlyerHelperProvider(private val scope: Scope) : () -> AppsFlyerHelper{
    override fun invoke(): AppsFlyerHelper = scope.get()
}
