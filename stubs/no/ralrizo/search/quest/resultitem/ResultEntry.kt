/*
 * Stand-in for the search-quest client library's result item (see SearchQuestClient).
 */
package no.ralrizo.search.quest.resultitem

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label

/** One ad of a search result. */
data class ResultEntry(
    val id: String,
    val heading: String,
    val location: String? = null,
    val price: Int? = null,
    val timestamp: Long? = null,
    /** The recommerce members: the ad's id where it differs from [id], its picture, labels and extras. */
    val adId: Long? = null,
    val image: Image? = null,
    val labels: List<Label>? = null,
    val extras: List<Extra> = emptyList(),
    /** The ad's flags, such as "sold" or "viewingtoday", which a vehicle cell shows as its badge. */
    val flags: List<String>? = null,
    /** The search that found the ad where a result merges searches (the job search's aggregated ads). */
    val mainSearchKey: SearchKey? = null,
)
