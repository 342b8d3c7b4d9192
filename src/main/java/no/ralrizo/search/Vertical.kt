package no.ralrizo.search

import no.ralrizo.search.i18n.i18n

/**
 * A 'Vertical' is a collection of search keys belonging to the same feature.
 */
enum class Vertical(
    val description: String,
    val defaultSearchKey: String,
    val trackingName: String?
) {
    /**
     * Defaults are plain strings, not SearchKey values, so a misspelt key only fails when it is
     * looked up. BAP and GLOBAL share a default, and B2B and B2B_MOBILITY share the tracking name
     * "b2b".
     */
    CAR(i18n("CAR"), "SEARCH_ID_CAR_USED", "car"),
    BAP(i18n("BAP"), "SEARCH_ID_BAP_ALL", null),
    BAP_WEBSTORE(i18n("BAP_WEBSTORE"), "SEARCH_ID_BAP_WEBSTORE_SHOP", null),
    BOAT(i18n("BOAT"), "SEARCH_ID_BOAT_USED", "boat"),
    REALESTATE(i18n("REALESTATE"), "SEARCH_ID_REALESTATE_HOMES", "homes"),
    JOB(i18n("JOB"), "SEARCH_ID_JOB_FULLTIME", "fulltime"),
    B2B(i18n("B2B"), "SEARCH_ID_COMMERCIAL_RENT", "b2b"),
    B2B_MOBILITY(i18n("B2B_MOBILITY"), "SEARCH_ID_MOBILITY_COMMERCIAL", "b2b"),
    TRAVEL(i18n("TRAVEL"), "SEARCH_ID_TRAVEL_FLIGHT", "travel"),
    MC(i18n("MC"), "SEARCH_ID_MC_USED", "mc"),
    GLOBAL(i18n("GLOBAL"), "SEARCH_ID_BAP_ALL", null),
    ;

    /**
     * The search keys that belong to this vertical.
     */
    val searchKeys: List<SearchKey> get() = SearchKey.entries.filter { it.vertical == this }
}
