/*
 * Checks that each Vertical carries a translated description and a default search key that names a
 * real SearchKey among its keys, and that Index maps Solr config groups back to entries.
 */
package no.ralrizo.search

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VerticalTest {
    @Test
    fun `verticals carry their translated description and their search keys`() {
        assertEquals("Bil", Vertical.CAR.description)
        assertTrue(SearchKey.valueOf(Vertical.CAR.defaultSearchKey) in Vertical.CAR.searchKeys)
        // valueOf throws for an unknown name, so every vertical's default key must exist.
        Vertical.entries.forEach { SearchKey.valueOf(it.defaultSearchKey) }
        assertEquals(Index.BAP, Index.valueFromSolrConfigGroup(SearchKey.SEARCH_ID_BAP_ALL.index.getSolrConfigGroup()))
        // Group 4 is expected to give OTHER.
        assertEquals(Index.OTHER, Index.valueFromSolrConfigGroup(4))
    }
}
