/*
 * Checks how TaxonomyUtil removes parent taxonomy paths in favour of their descendants.
 */
package no.ralrizo.search.taxonomy

import org.junit.Assert.assertEquals
import org.junit.Test

class TaxonomyUtilTest {
    @Test
    fun `parents give way to their descendants`() {
        // /1 goes because /1/2 lies below it, /10 stays because it is not under /1, the empty
        // value is dropped and the results come sorted.
        assertEquals(listOf("/1/2", "/10", "/3"), TaxonomyUtil.excludeParentTaxonomyValues(mutableListOf("/3", "/1", "/10", "/1/2", "")))
        // Only the last segment of each remaining deepest path is kept.
        assertEquals(listOf("2", "4"), TaxonomyUtil.filterAndReturnOnlyLastChildren(mutableListOf("/1/2", "/1", "/3/4")))
        assertEquals(listOf("a", "b"), TaxonomyUtil.excludeParentTaxonomyValues(mutableListOf("b", "a")))
    }
}
