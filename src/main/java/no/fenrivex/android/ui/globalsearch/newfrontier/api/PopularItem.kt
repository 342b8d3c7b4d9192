/*
 * Data-class result, so its equality and hashing depend on title alone.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class PopularItem constructor(
    @field:JsonProperty("title") override val title: String
) : Result() {
}
