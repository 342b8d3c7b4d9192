/*
 * Checks the web paths that SearchKeyMapper gives for search key names. map returns a path ending
 * in "?", or in fixed filter parameters with a trailing "&", so more parameters can be appended.
 * mapAurora gives its own paths where it has them and map's otherwise.
 */
package no.ralrizo.search

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SearchKeyMapperTest {
    @Test
    fun `map gives each key its web path, fixed filters included`() {
        assertEquals("job/fulltime/search.html?extent=3942&", SearchKeyMapper.map(SearchKey.SEARCH_ID_JOB_PARTTIME.name))
        assertEquals("mobility/search/boat/engine?sales_form=1&", SearchKeyMapper.map("SEARCH_ID_BOAT_MOTOR"))
        assertEquals("reise/restplasser/?", SearchKeyMapper.map("SEARCH_ID_TRAVEL_LASTMINUTE"))
        // A key with no web path in map throws.
        assertThrows(IllegalStateException::class.java) { SearchKeyMapper.map("SEARCH_ID_CAR_A_TRACTOR") }
        // Names must match the enum's case exactly.
        assertThrows(IllegalStateException::class.java) { SearchKeyMapper.map("search_id_car_used") }
    }

    @Test
    fun `mapAurora overrides map and falls back to it`() {
        // mapAurora leaves out the sales_form filter that map adds and covers the tractor key that
        // map refuses.
        assertEquals("mobility/search/boat/engine?", SearchKeyMapper.mapAurora("SEARCH_ID_BOAT_MOTOR"))
        assertEquals("mobility/search/car?", SearchKeyMapper.mapAurora("SEARCH_ID_CAR_A_TRACTOR"))
        // With no Aurora path of its own, the key falls back to map.
        assertEquals("realestate/homes/search.html?", SearchKeyMapper.mapAurora("SEARCH_ID_REALESTATE_HOMES"))
    }
}
