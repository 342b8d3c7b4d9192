/*
 * Creates a RecommendationItemStyleConverter with the scope's NmpLogWrapper on each invocation;
 * the ParametersHolder argument is never read.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemStyleConverter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecommendationItemStyleConverterFactory :
    Function2<Scope, ParametersHolder, Any> by
        { scope, _ -> RecommendationItemStyleConverter(scope.get<NmpLogWrapper>()) }
