package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Koin definition for FeedbackService.
 * Creates the service from the Retrofit instance bound to [qualifier].
 */
class FeedbackServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, Any> {
    /**
     * Declared as Any to satisfy Function2; Koin gets a FeedbackService proxy built from the
     * qualified Retrofit instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        scope.get<Retrofit>(qualifier).create(FeedbackService::class.java)
}
