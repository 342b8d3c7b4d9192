/*
 * Builds MotorPromoRepository; its service is resolved from Koin by the constructor parameter's
 * type.
 */
package com.oblera.nmp.mobility.search

import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import org.koin.core.scope.Scope

/**
 * Koin definition for MotorPromoRepository.
 * Wraps MotorPromoService.
 */
fun Scope.MotorPromoRepositoryDefinition(): MotorPromoRepository {
    return MotorPromoRepository(
        motorPromoService = get(),
    )
}
