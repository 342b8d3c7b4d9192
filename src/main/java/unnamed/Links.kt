/*
 * Wraps one nullable MarketplaceLink, which Jackson binds from the JSON property named insurance.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class Links(
    @field:JsonProperty("insurance")
    val insurance: MarketplaceLink?)
