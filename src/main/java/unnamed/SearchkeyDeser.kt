/*
 * Turns a JSON value into a SearchKey. The value's text is first matched to a constant by exact
 * name. If that lookup throws, a substring check picks a fallback key, so unknown names map to a
 * default key instead of raising an error.
 */
package unnamed

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.commons.Vertical

internal object SearchkeyDeser : StdDeserializer<SearchKey>(SearchKey.SEARCH_ID_BOAT_USED::class.java) {

    override fun deserialize(jsonParser: JsonParser, ctxt: DeserializationContext?): SearchKey? {
        // The whole current value is read as a tree, and its text is taken. A number node
        // therefore yields its digits as text and goes through the same lookup.
        val searchKeyText = jsonParser.codec.readTree<JsonNode>(jsonParser).asText()
        return try {
            // An exact name such as SEARCH_ID_BOAT_USED returns its constant directly. Any other
            // text makes valueOf throw, which leads to the fallback.
            SearchKey.valueOf(searchKeyText)
        } catch (e: Exception) {
            defaultSearchKeyForString(searchKeyText)
        }
    }

    // @formatter:off
    private fun defaultSearchKeyForString(str: String) =
        when {
            // The first matching branch wins, so order matters. For example, text containing both
            // BAP_ and BOAT_ gets BAP common. The contains checks are case-sensitive, so lowercase
            // search_id_car_x matches nothing.
            str.contains("BAP_")            -> SearchKey.SEARCH_ID_BAP_COMMON
            str.contains("JOB_")            -> SearchKey.valueOf(Vertical.JOB.defaultSearchKey)
            str.contains("ESTATE_")         -> SearchKey.valueOf(Vertical.REALESTATE.defaultSearchKey)
            // Agriculture keys fall back to the BAP vertical's default rather than a key of their
            // own.
            str.contains("AGRICULTURE_")    -> SearchKey.valueOf(Vertical.BAP.defaultSearchKey)
            str.contains("BOAT_")           -> SearchKey.valueOf(Vertical.BOAT.defaultSearchKey)
            // The underscores on both sides make the fragment match only between other parts, as
            // in SEARCH_ID_CAR_USED matching _CAR_. Text containing both BOAT_ and _MC_ resolves
            // to boat.
            str.contains("_MC_")            -> SearchKey.valueOf(Vertical.MC.defaultSearchKey)
            str.contains("_CAR_")           -> SearchKey.valueOf(Vertical.CAR.defaultSearchKey)
            str.contains("_MOTOR_")         -> SearchKey.SEARCH_ID_MOBILITY_COMMON
            str.contains("_COMMERCIAL_")    -> SearchKey.SEARCH_ID_COMMERCIAL_RENT
            str.contains("_COMPANY_")       -> SearchKey.SEARCH_ID_COMPANY_SALE
            str.contains("TRAVEL_")         -> SearchKey.SEARCH_ID_TRAVEL_PREPACKAGE

            else -> SearchKey.SEARCH_ID_BAP_COMMON
        }

    // @formatter:on
}
