/*
 * Koin definition that builds a RecommerceContentCardHandler from two scope lookups, the
 * ContentCardRepository and the Auth instance, passed to the constructor in that order.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.results.RecommerceContentCardHandler
import kotlin.jvm.functions.Function2
import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RecommerceContentCardHandlerDefinition : Function2<Scope, ParametersHolder, RecommerceContentCardHandler> {
    /**
     * Both lookups run on every invocation, and a missing binding for either one makes the call
     * throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RecommerceContentCardHandler(scope.get<ContentCardRepository>(), scope.get<Auth>())
}
