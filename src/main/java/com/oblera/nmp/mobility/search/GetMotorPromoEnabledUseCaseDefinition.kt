/*
 * Constructs the motor-promo-enabled use case directly, with no Scope receiver, so no dependencies
 * are resolved.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.usecases.GetMotorPromoEnabledUseCase

/**
 * Koin definition for GetMotorPromoEnabledUseCase.
 */
fun GetMotorPromoEnabledUseCaseDefinition(): GetMotorPromoEnabledUseCase {
    return GetMotorPromoEnabledUseCase()
}
