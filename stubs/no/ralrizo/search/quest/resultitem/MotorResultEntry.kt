/*
 * Stand-in for the search-quest client library's vehicle result item (see SearchQuestClient).
 */
package no.ralrizo.search.quest.resultitem

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.PriceMobility

/** One vehicle ad of a search result, with the facts, labels and awards its cell shows. */
data class MotorResultEntry(
    override val id: String,
    val labels: List<Label> = emptyList(),
    /** The years in which the car's model was the used car of the year. */
    val usedCarOfTheYear: List<Int>? = null,
    val heading: String? = null,
    val price: PriceMobility = PriceMobility(),
    val mainSearchKey: SearchKey? = null,
    val image: Image? = null,
    val location: String? = null,
    val organisationName: String? = null,
    val dealerSegment: String? = null,
    /** When the ad was published, in milliseconds. */
    val timestamp: Long = 0L,
    /** The ad's flags, such as "sold", which the cell shows as its badge. */
    val flags: List<String> = emptyList(),
    /** A car's facts. */
    val year: Int? = null,
    val mileage: Int? = null,
    val fuel: String? = null,
    /** A boat's and a boat motor's facts: length in feet, width in centimetres, motor size in horsepower, speed in knots. */
    val length: Int? = null,
    val width: Int? = null,
    val motorSize: Int? = null,
    val maxSpeed: Int? = null,
    val motorFuel: String? = null,
    val motorType: String? = null,
) : ResultDoc
