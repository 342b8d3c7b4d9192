package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue
import com.fasterxml.jackson.databind.JsonNode

/** The variants a user can be assigned; names that this app does not know come back as null. */
enum class ExperimentVariant(@get:JsonValue val jsonName: String) {
    CONTROL("control"),
    CHALLENGER("challenger"),
    COLLAPSED_ICONS("collapsed-icons"),
    BRAND_VARIANT_ONLY_BRAND("only-brand"),
    BRAND_VARIANT_SELLER_AND_BRAND("seller-and-brand"),
    COLOR_VARIANT_ONLY_COLOR("only-color"),
    COLOR_VARIANT_COLOR_AND_SELLER("color-and-seller"),
    COLOR_VARIANT_SELLER_AND_COLOR("seller-and-color"),
    REDESIGN_RERANK("redesign-rerank"),
    REDESIGN_WITHOUT_RERANK("redesign-without-rerank"),
    ;

    companion object {
        @JsonCreator
        @JvmStatic
        fun fromJson(name: String): ExperimentVariant? = entries.find { it.jsonName.equals(name, ignoreCase = true) }
    }
}

/** What the experiment service is asked: the experiments, the platform and who asks. */
data class ExperimentsBody(
    @JsonProperty("experiments") val experiments: List<AmplitudeExperiment>,
    @JsonProperty("platform") val platform: String,
    @JsonProperty("deviceId") val deviceId: String,
    @JsonProperty("userId") val userId: String,
)

/** The experiment service's answer: the variant of each experiment the user is in, and their payloads. */
data class ExperimentsResponse(
    @JsonProperty("experiments") val experiments: Map<AmplitudeExperiment, ExperimentVariant?> = emptyMap(),
    @JsonProperty("payloads") val payloads: Map<AmplitudeExperiment, JsonNode>? = null,
)

sealed interface Experiments {
    data class ActiveExperiments(
        val experiments: Map<AmplitudeExperiment, ExperimentVariant?>,
        val payloads: Map<AmplitudeExperiment, JsonNode>?,
    ) : Experiments

    data object NoActiveExperiments : Experiments
}

/** The variant the user has in [experiment], null when there is none. */
fun Experiments.getVariantForExperiment(experiment: AmplitudeExperiment): ExperimentVariant? =
    getVariantForExperiment(this, experiment)

@JvmName("variantForExperiment")
fun getVariantForExperiment(experiments: Experiments, experiment: AmplitudeExperiment): ExperimentVariant? =
    (experiments as? Experiments.ActiveExperiments)?.experiments?.get(experiment)

fun Experiments.hasExpectedVariantForExperiment(experimentId: AmplitudeExperiment, variant: ExperimentVariant): Boolean =
    getVariantForExperiment(experimentId) == variant
