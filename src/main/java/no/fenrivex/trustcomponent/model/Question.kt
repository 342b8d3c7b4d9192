/*
 * Jackson-mapped question record with key, text, help text, category and type, all nullable.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Question(
    @JsonProperty("key") val key: String?,
    @JsonProperty("question") val question: String?,
    @JsonProperty("questionHelpText") val questionHelpText: String?,
    @JsonProperty("category") val category: String?,
    @JsonProperty("type") val type: Type?
) {
    /**
     * SCALE is the only constant, so no other type string can map to a value of this enum.
     */
    enum class Type {
        @JsonProperty("SCALE")
        SCALE,
    }
}
