package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty

/** The page of the feed that a fashion response holds, and whether it is the last. */
data class Paging(
    @JsonProperty("page") val page: Int = 1,
    @JsonProperty("isEndOfPaging") val isEndOfPaging: Boolean = true,
)
