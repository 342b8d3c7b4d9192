/*
 * Pairs a sort type with a search key, and derives the description and the legacy order from both
 * unless they are given.
 */
package com.oblera.nmp.job.search.sort

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore

import no.ralrizo.search.commons.SearchKey

/**
 * The JSON holds only sort and description, because searchKey and legacySortOrder are ignored.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
data class JobSort(
    val sort: JobSortType,
    @JsonIgnore
    val searchKey: SearchKey,
    val description: String = sort.getDescription(searchKey),
    @JsonIgnore val legacySortOrder: Int = sort.getLegacySort(searchKey),
) {
    override fun toString(): String = sort.toString()
}
