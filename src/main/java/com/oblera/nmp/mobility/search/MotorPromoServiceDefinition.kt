package com.oblera.nmp.mobility.search

import kotlin.jvm.functions.Function2
import no.fenrivex.searchdata.motorpromo.MotorPromoService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Koin definition for MotorPromoService.
 * Creates the service from the Retrofit instance bound to [qualifier].
 */
class MotorPromoServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, Any> {
    /**
     * Each invocation builds a new MotorPromoService proxy; the qualifier picks which Retrofit,
     * and so which base URL, is used.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return scope.get<Retrofit>(qualifier).create(MotorPromoService::class.java)
    }
}
