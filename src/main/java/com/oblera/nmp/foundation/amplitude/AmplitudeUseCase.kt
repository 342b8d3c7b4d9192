/*
 * The request is built from every known experiment except UNKNOWN, the platform string "Android",
 * and the device and user ids. It goes to the repository, and the answer is turned into
 * Experiments. A failed call and an empty result both become NoActiveExperiments.
 */
package com.oblera.nmp.foundation.amplitude

class AmplitudeUseCase(private val amplitudeRepository: AmplitudeRepository) {

    suspend fun getExperiments(deviceId: String, userId: String): Experiments {
        val body =
            ExperimentsBody(
                AmplitudeExperiment.experiments(),
                "Android",
                deviceId,
                userId
            )
        val amplitudeExperimentResponse = amplitudeRepository.amplitudeExperiments(body)
        // getOrNull discards the Throwable, so a failed request cannot be told apart from one with
        // no experiments.
        return mapExperimentsResponse(amplitudeExperimentResponse.getOrNull())
    }

    private fun mapExperimentsResponse(experimentResponse: ExperimentsResponse?): Experiments =
        if (experimentResponse == null || experimentResponse.experiments.isEmpty()) {
            Experiments.NoActiveExperiments
        } else {
            Experiments.ActiveExperiments(experimentResponse.experiments, experimentResponse.payloads)
        }
}
