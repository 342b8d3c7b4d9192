/*
 * Result subtype mapping JSON "title" to label, with an empty-string constructor default for
 * originalQuery.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

class LoadMoreResult(
    @JsonProperty("title") val label: String?,
    @JsonProperty("originalQuery") override val originalQuery: String = ""
) : Result()
