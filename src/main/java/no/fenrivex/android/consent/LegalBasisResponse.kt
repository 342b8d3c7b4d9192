/*
 * Carries a legal basis reply mapped from JSON properties of the same names, with every field
 * defaulting to false or an empty list.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class LegalBasisResponse(
    @JsonProperty("hasLegalBasis") val hasLegalBasis: Boolean = false,
    @JsonProperty("objections") val objections: List<String> = emptyList(),
    @JsonProperty("consents") val consents: List<String> = emptyList(),
) {

    companion object {

        val EMPTY = LegalBasisResponse()
    }
}
