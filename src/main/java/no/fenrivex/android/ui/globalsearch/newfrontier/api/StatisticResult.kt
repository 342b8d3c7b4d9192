/*
 * Data-class result holding an optional titleSupplement, which alone decides its equality.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class StatisticResult constructor(
    @JsonProperty("titleSupplement") val titleSupplement: String?
) : Result()
