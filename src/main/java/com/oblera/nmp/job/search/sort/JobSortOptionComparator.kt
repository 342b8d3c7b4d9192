package com.oblera.nmp.job.search.sort

import java.util.Comparator

import no.fenrivex.android.util.crashes.AssertUtils
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * Comparator for sorting job sort options in a custom ordered sort.
 */
class JobSortOptionComparator(private val searchKey: SearchKey) : Comparator<Sort> {

    /**
     * Lower legacySortOrder sorts first.
     */
    override fun compare(o1: Sort, o2: Sort): Int {
        if (o1 == o2) return 0
        val typeO1 = toJobSortTypeOrNull(o1.sort)
        val typeO2 = toJobSortTypeOrNull(o2.sort)

        // Unknown sort types go after known ones, except that CLOSEST is placed after them
        if (typeO1 == null && typeO2 == null) return o1.sort.compareTo(o2.sort)
        // An unknown type goes after a known one, but before CLOSEST.
        if (typeO1 == null) return if (typeO2 == JobSortType.CLOSEST) -1 else 1
        if (typeO2 == null) return if (typeO1 == JobSortType.CLOSEST) 1 else -1

        val jobSortO1 = JobSort(typeO1, searchKey)
        val jobSortO2 = JobSort(typeO2, searchKey)

        return jobSortO1.legacySortOrder - jobSortO2.legacySortOrder
    }

    /**
     * Reports once per call, so sorting a list can report the same unknown name many times.
     */
    private fun toJobSortTypeOrNull(sortName: String): JobSortType? = try {
        JobSortType.valueOf(sortName)
    } catch (exception: IllegalArgumentException) {
        AssertUtils.sendException(Throwable("Unknown sort type: $sortName", exception))
        null
    }
}
