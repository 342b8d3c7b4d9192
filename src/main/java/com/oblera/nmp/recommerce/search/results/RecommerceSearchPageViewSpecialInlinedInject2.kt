/*
 * Resolves Auth from the given Koin scope on every call to invoke.
 */
package com.oblera.nmp.recommerce.search.results

import no.fenrivex.android.auth.Auth
import org.koin.core.scope.Scope

class RecommerceSearchPageViewSpecialInlinedInject2(private val scope: Scope): Function0<Any?>{
    override fun invoke(): Any?{
        return scope.get<Auth>()
    }
}
