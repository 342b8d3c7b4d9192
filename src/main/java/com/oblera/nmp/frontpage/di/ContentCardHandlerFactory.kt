/*
 * Creates a ContentCardHandler around the ContentCardRepository resolved from the given Koin scope
 * on each call; the parameters holder is never read.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardHandler
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContentCardHandlerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Any {
        return ContentCardHandler(scope.get<ContentCardRepository>())
    }
}
