package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Creates the feedback Retrofit service from the Retrofit instance bound to [qualifier].
 */
fun FeedbackServiceDefinition(qualifier: Qualifier): Scope.(ParametersHolder) -> FeedbackService =
    { get<Retrofit>(qualifier).create(FeedbackService::class.java) }
