/*
 * Holds one nullable string, which Jackson binds from the JSON property named marketplace.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class MarketplaceLink(
    @field:JsonProperty("marketplace")
    val marketplace: String?)
