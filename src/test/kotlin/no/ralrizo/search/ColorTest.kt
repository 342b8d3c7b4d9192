/*
 * Checks the lookups of Color: fromString by standardized name or variant in any case, fromId by
 * the id each colour carries, and the optional normalizeRegex that matches inflected forms.
 * Unknown input throws NoSuchElementException.
 */
package no.ralrizo.search

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ColorTest {
    @Test
    fun `fromString matches the standardized name and the variants whatever their case`() {
        assertEquals(Color.Red, Color.fromString("rød"))
        assertEquals(Color.Blue, Color.fromString("Marineblå"))
        // Upper-case input matches a lowercase variant.
        assertEquals(Color.Black, Color.fromString("SORT"))
        assertEquals(Color.Multicolored, Color.fromString("flere farger"))
        assertTrue(Color.Gold.variants.isEmpty())
        assertTrue(Color.allVariants.containsAll(listOf("svart", "sort", "gull")))
        assertThrows(NoSuchElementException::class.java) { Color.fromString("rutete") }
    }

    @Test
    fun `fromId finds colours by id, not by declaration order`() {
        // Multicolored has id 1 and Red has id 8, whatever their place among the entries; 99
        // matches no colour.
        assertEquals(Color.Multicolored, Color.fromId(1))
        assertEquals(Color.Red, Color.fromId(8))
        assertThrows(NoSuchElementException::class.java) { Color.fromId(99) }
    }

    @Test
    fun `the normalize pattern covers inflected forms`() {
        assertTrue(Color.Red.normalizeRegex!!.containsMatchIn("Rødt"))
        assertTrue(Color.Blue.normalizeRegex!!.containsMatchIn("blåe"))
        // Orange has no pattern, so callers of normalizeRegex must handle null.
        assertNull(Color.Orange.normalizeRegex)
    }
}
