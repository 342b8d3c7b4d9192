/*
 * Fetches Auth from the held Koin scope on each invocation.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.auth.Auth

import org.koin.core.scope.Scope

class AuthProvider(private val scope: Scope) : () -> Auth {
    override fun invoke(): Auth = scope.get()
}
