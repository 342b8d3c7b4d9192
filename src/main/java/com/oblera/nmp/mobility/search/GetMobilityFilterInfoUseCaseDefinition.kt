package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.filterinfo.domain.GetMobilityFilterInfoUseCase
import org.koin.core.scope.Scope

/**
 * Koin definition for GetMobilityFilterInfoUseCase.
 *
 * This use case depends on:
 * - MobilityFilterInfoRepository
 * - PulseEnvironmentId
 */
fun Scope.GetMobilityFilterInfoUseCaseDefinition(): GetMobilityFilterInfoUseCase {
    // Each get() infers its type from the constructor parameter in that position.
    return GetMobilityFilterInfoUseCase(
        get(),
        get(),
    )
}
