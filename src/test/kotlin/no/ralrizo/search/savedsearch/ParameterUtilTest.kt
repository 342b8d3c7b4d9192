/*
 * Checks that ParameterUtil turns a saved-search query into a parameter map, first encoding the
 * ampersands that belong to the keyword.
 */
package no.ralrizo.search.savedsearch

import org.junit.Assert.assertEquals
import org.junit.Test

class ParameterUtilTest {
    @Test
    fun `a saved search query becomes parameters, with ampersands in keywords kept`() {
        val query = ParameterUtil.encodeAmpsInKeyword("keyword=salt & pepper*&zipcode=401&6000&amp;type=1&")

        // The "&" inside the keyword becomes %26, "&amp;" becomes "&" and the trailing "&" is
        // dropped, while the other ampersands stay.
        assertEquals("keyword=salt %26 pepper*&zipcode=401&6000&type=1", query)
        // %26 decodes back to "&", and "6000", which has no "=", maps to an empty value.
        assertEquals(
            mapOf("keyword" to listOf("salt & pepper*"), "zipcode" to listOf("401"), "6000" to listOf(""), "type" to listOf("1")),
            ParameterUtil.asSearchParameters(query),
        )
        // A repeated name collects its values in order.
        assertEquals(mapOf("a" to listOf("1", "2")), ParameterUtil.asSearchParameters("a=1&a=2"))
        assertEquals(emptyMap<String, List<String>>(), ParameterUtil.asSearchParameters(""))
    }
}
