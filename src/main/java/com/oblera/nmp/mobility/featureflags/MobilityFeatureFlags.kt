/*
 * Decides feature flags by asking the Amplitude experiment service whether the current visitor and
 * signed-in user fall into a chosen experiment variant. Each public check forwards one fixed
 * experiment id to a single private helper. That helper builds the device and user identifiers,
 * fetches the experiments and tests the variant. It then logs the outcome and returns it.
 */
package com.oblera.nmp.mobility.featureflags

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.hasExpectedVariantForExperiment
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.SpidInfo
import no.ralrizo.search.commons.SearchKey

class MobilityFeatureFlags(
    private val amplitudeUseCase: AmplitudeUseCase,
    private val spidInfo: SpidInfo,
) : FeatureFlags {

    override suspend fun isHighlightsEnabled(searchKey: SearchKey): Boolean {
        return getExperiment(AmplitudeExperiment.MOBILITY_SEARCH_HIGHLIGHTS)
    }

    override suspend fun isCarOfTheYearEnabled(): Boolean {
        return getExperiment(AmplitudeExperiment.MOBILITY_SEARCH_CAR_OF_THE_YEAR)
    }

    override suspend fun isPaidPlacementsEnabled(searchKey: SearchKey): Boolean {
        return getExperiment(AmplitudeExperiment.MOBILITY_SEARCH_PAID_PLACEMENTS)
    }

    /**
     * Uses the challenger variant by default, so a flag is true only when the fetched experiments
     * assign that variant for the given experiment.
     */
    private suspend fun getExperiment(
        experimentId: AmplitudeExperiment,
        expectedVariant: ExperimentVariant = ExperimentVariant.CHALLENGER,
    ): Boolean {
        val visitorId = "sdrn:oblera:environment:${SessionInfo.visitorId}"
        // If no user id is known, the user identifier is sent as the bare prefix.
        val userId = "sdrn:spid.no:user:${spidInfo.spidUserId ?: ""}"

        val response = amplitudeUseCase.getExperiments(
            deviceId = visitorId,
            userId = userId,
        )

        val hasExpectedVariantForExperiment =
            response.hasExpectedVariantForExperiment(
                experimentId = experimentId,
                variant = expectedVariant,
            )

        // Logs the experiment id together with the result.
        NmpLog.d(this, "Experiment applicable {$experimentId}: $hasExpectedVariantForExperiment ")
        return hasExpectedVariantForExperiment
    }
}
