/*
 * Jackson-mapped finance data holding optional language and links objects.
 */
package unnamed

import com.fasterxml.jackson.annotation.JsonProperty

data class FinanceData (
    @field:JsonProperty(value = "language") val language: Language?,
    @field:JsonProperty(value = "links") val links: Links?,
)
