/*
 * Checks which search keys SearchKeyValidator accepts. validate tests a key against the current
 * brand, FINN in this run, and throws IllegalSearchKeyException carrying that brand and the key's
 * own namespace. isValidSearchKey answers the same question for a given brand and namespace, or
 * for the current ones when none are passed.
 */
package no.ralrizo.search

import no.ralrizo.search.SearchKey.SEARCH_ID_BAP_ALL
import no.ralrizo.search.SearchKey.SEARCH_ID_BAP_COMMON
import no.ralrizo.search.SearchKey.SEARCH_ID_BOAT_DOCK
import no.ralrizo.search.SearchKey.SEARCH_ID_CAR_A_TRACTOR
import no.ralrizo.search.SearchKey.SEARCH_ID_CAR_USED
import no.ralrizo.search.SearchKey.SEARCH_ID_JOB_PARTTIME
import no.ralrizo.search.SearchKey.SEARCH_ID_ODIN
import no.ralrizo.search.SearchKey.SEARCH_ID_REALESTATE_HOMES
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchKeyValidatorTest {
    @Test
    fun `the current brand accepts its keys and refuses the others with the key's namespace`() {
        // An accepted key simply returns.
        SearchKeyValidator.validate(SEARCH_ID_CAR_USED)
        SearchKeyValidator.validate(SEARCH_ID_REALESTATE_HOMES)
        // The namespace in the exception is the key's own, MOBILITY.
        val e = assertThrows(IllegalSearchKeyException::class.java) { SearchKeyValidator.validate(SEARCH_ID_CAR_A_TRACTOR) }
        assertEquals(Brand.FINN, e.brand)
        assertEquals(Namespace.MOBILITY, e.namespace)
        assertEquals("Invalid SearchKey SEARCH_ID_CAR_A_TRACTOR with brand: FINN, namespace: MOBILITY", e.message)
    }

    @Test
    fun `deprecated keys are refused except SEARCH_ID_ODIN`() {
        // JOB_PARTTIME is refused as deprecated even for the current brand, while ODIN passes,
        // also for TORI in RECOMMERCE.
        assertFalse(SearchKeyValidator.isValidSearchKey(SEARCH_ID_JOB_PARTTIME))
        assertTrue(SearchKeyValidator.isValidSearchKey(SEARCH_ID_ODIN))
        assertTrue(SearchKeyValidator.isValidSearchKey(SEARCH_ID_ODIN, Brand.TORI, Namespace.RECOMMERCE))
    }

    @Test
    fun `brands and namespaces narrow the valid keys`() {
        fun valid(key: SearchKey, brand: Brand, namespace: Namespace?) = SearchKeyValidator.isValidSearchKey(key, brand, namespace)

        assertTrue(valid(SEARCH_ID_BAP_COMMON, Brand.TORI, Namespace.MOBILITY))
        // With no namespace, TORI still refuses a car key.
        assertFalse(valid(SEARCH_ID_CAR_USED, Brand.TORI, null))
        assertTrue(valid(SEARCH_ID_CAR_USED, Brand.DBA, Namespace.MOBILITY))
        // BOAT_DOCK is refused for DBA but allowed for BLOCKET in the same namespace, so the brand
        // alone can narrow a key.
        assertFalse(valid(SEARCH_ID_BOAT_DOCK, Brand.DBA, Namespace.MOBILITY))
        assertTrue(valid(SEARCH_ID_BOAT_DOCK, Brand.BLOCKET, Namespace.MOBILITY))
        // BAP_ALL is refused for DBA in MOBILITY yet accepted for DBA with a null namespace, so
        // null is not treated as a refusal.
        assertFalse(valid(SEARCH_ID_BAP_ALL, Brand.DBA, Namespace.MOBILITY))
        assertFalse(valid(SEARCH_ID_CAR_USED, Brand.BLOCKET, Namespace.RECOMMERCE))
        assertTrue(valid(SEARCH_ID_BAP_ALL, Brand.DBA, null))
        // The real-estate key is refused for DBA even in REAL_ESTATE and accepted for FINN even in
        // RECOMMERCE, so for this key the brand decides rather than the namespace.
        assertFalse(valid(SEARCH_ID_REALESTATE_HOMES, Brand.DBA, Namespace.REAL_ESTATE))
        assertTrue(valid(SEARCH_ID_REALESTATE_HOMES, Brand.FINN, Namespace.RECOMMERCE))
    }
}
