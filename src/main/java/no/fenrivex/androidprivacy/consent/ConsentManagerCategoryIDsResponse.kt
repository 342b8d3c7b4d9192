/*
 * Purpose category IDs for each consent category, read from a JSON string with the keys
 * advertising, analytics, marketing and personalisation.
 */
package no.fenrivex.androidprivacy.consent

import com.fasterxml.jackson.annotation.JsonProperty

class ConsentManagerCategoryIDsResponse(
    @JsonProperty("advertising")
    val advertising: List<String>,
    @JsonProperty("analytics")
    val analytics: List<String>,
    @JsonProperty("marketing")
    val marketing: List<String>,
    @JsonProperty("personalisation")
    val personalisation: List<String>,
)
