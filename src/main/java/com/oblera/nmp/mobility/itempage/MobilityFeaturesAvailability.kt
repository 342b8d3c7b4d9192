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
    @JsonProperty("features") val features: List<String> = emptyList(),
) {
    /** Whether the dealer has switched the ad's recommendations off. */
    fun isNoRecommendationsEnabled(): Boolean = featureUsageEnabled && NO_RECOMMENDATIONS in features

    /** Whether the ad's recommendations are the dealer's own other vehicles. */
    fun isDealerInventoryRecommendationsEnabled(): Boolean = featureUsageEnabled && DEALER_INVENTORY_RECOMMENDATIONS in features

    private companion object {
        const val NO_RECOMMENDATIONS = "NoRecommendations"
        const val DEALER_INVENTORY_RECOMMENDATIONS = "DealerInventoryRecommendations"
    }
}
