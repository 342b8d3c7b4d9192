/*
 * Checks that StreetNameExpander turns a street address into lowercase forms of its street name
 * with other endings, plus both the joined and the split form of the house number.
 */
package no.ralrizo.search.indexing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StreetNameExpanderTest {
    @Test
    fun `a street name expands to its other endings and both house number forms`() {
        val expansions = StreetNameExpander().getExpansionsSet("Storgata 5b")

        assertTrue(expansions.containsAll(listOf("storgata 5b", "stor", "storgate", "storgt", "storsgate", "5b", "5 b")))
        // No form starts with "5g" and none contains "veien" for this street.
        assertTrue(expansions.none { it.startsWith("5g") || it.contains("veien") })
        val words = StreetNameExpander().getExpansions("Kirkeveien 3 a")!!.split(" ")
        // getExpansions joins the forms with spaces and repeats none of them.
        assertEquals(words.toSet().size, words.size)
        assertTrue(words.containsAll(listOf("kirkevn", "kirkeveg", "3a", "a")))
    }
}
