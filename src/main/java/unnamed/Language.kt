/*
 * Wraps one nullable InsuranceLanguage, which Jackson binds from the JSON property named
 * insurance.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class Language(
    @field:JsonProperty("insurance")
    val insurance: InsuranceLanguage?)
