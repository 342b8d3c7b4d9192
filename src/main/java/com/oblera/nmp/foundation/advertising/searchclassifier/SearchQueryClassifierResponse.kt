/*
 * Wraps the classifier's list of classifications, which defaults to an empty list.
 */
package com.oblera.nmp.foundation.advertising.searchclassifier

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchQueryClassifierResponse(
    @JsonProperty("classifications")
    val classifications: List<Classification> = emptyList(),
)
