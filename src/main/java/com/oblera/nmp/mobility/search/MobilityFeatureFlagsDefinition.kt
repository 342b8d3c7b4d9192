/*
 * Builds MobilityFeatureFlags from two dependencies looked up in the calling Koin scope.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.mobility.featureflags.MobilityFeatureFlags
import no.fenrivex.authdata.SpidInfo
import org.koin.core.scope.Scope

fun Scope.MobilityFeatureFlagsDefinition(): MobilityFeatureFlags {
    // The arguments are positional, so their order must match the constructor's parameters.
    return MobilityFeatureFlags(
        get<AmplitudeUseCase>(),
        get<SpidInfo>(),
    )
}
