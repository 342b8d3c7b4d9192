/*
 * Carries two nullable strings, description and primaryCTA, which Jackson fills from the JSON
 * properties of the same names.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class InsuranceLanguage(
    @field:JsonProperty("description")
    val description: String?,
    @field:JsonProperty("primaryCTA")
    val primaryCTA: String?)
