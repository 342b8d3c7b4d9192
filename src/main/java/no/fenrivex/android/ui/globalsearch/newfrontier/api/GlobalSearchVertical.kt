/*
 * Jackson model of a search vertical; name may be absent or null.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class GlobalSearchVertical(
    @JsonProperty("name") val name: String?,
)
