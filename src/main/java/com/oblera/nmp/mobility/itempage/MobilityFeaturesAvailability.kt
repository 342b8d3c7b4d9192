package com.oblera.nmp.mobility.itempage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What the pro gateway's ad details say of a vehicle ad's features: featureUsageEnabled is false
 * when the dealer's features are not in use. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityFeaturesAvailability(
    @JsonProperty("featureUsageEnabled") val featureUsageEnabled: Boolean = false,
)
