/*
 * Maps search indexes to numeric Solr config groups, with flags for Odin inclusion and alerts plus
 * a namespace string per entry. The companion fills a lookup map from every entry when the class
 * is initialised, so config groups act as keys and unknown ones resolve to OTHER.
 */
package no.ralrizo.search

import java.util.HashMap

enum class Index(
    private val solrConfigGroup: Int,
    val isIncludedInOdin: Boolean,
    private val hasAlerts: Boolean,
    private val namespace: String,
) {
    JOB(1, true, true, "jobs"),
    REALESTATE(2, true, true, "real-estate"),
    MOTOR(3, true, true, "mobility"),
    BAP(5, true, true, "recommerce"),

    TRAVEL_THEME(10, false, false, ""),
    TRAVEL_PP(11, true, false, ""),
    TRAVEL_LMS(12, true, false, ""),
    TRAVEL_HOLIDAY_ADVERT(14, true, false, ""),
    TRAVEL_HOLIDAY_IMPORT(15, true, false, ""),

    JOB_COMPANY(
        314,
        false,
        false,
        "",
    ),
    OTHER(-1, false, false, "horizontal"),
    ;

    fun isIncludedInOdinAndHasAlerts(): Boolean = isIncludedInOdin && hasAlerts

    fun getSolrConfigGroup(): Int = solrConfigGroup

    fun hasAlerts(): Boolean = hasAlerts

    fun namespace(): String = namespace

    /**
     * The stored namespace is returned only when brand.isDba() is true; every other brand gets an
     * empty string.
     */
    fun namespace(brand: Brand): String = if (brand.isDba()) namespace else ""

    companion object {
        private val CONFIG_GROUP_INDEX_MAP: HashMap<Int, Index> = HashMap<Int, Index>()

        init {
            for (index in Index.entries) {
                CONFIG_GROUP_INDEX_MAP.put(index.getSolrConfigGroup(), index)
            }
        }

        /**
         * For example, 12 gives TRAVEL_LMS, while 4, which no entry uses, gives OTHER.
         */
        @JvmStatic
        fun valueFromSolrConfigGroup(solrConfigGroup: Int): Index =
            CONFIG_GROUP_INDEX_MAP.getOrDefault(solrConfigGroup, OTHER)
    }
}
