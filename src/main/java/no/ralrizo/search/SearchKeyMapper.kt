/*
 * Turns a search key name into a relative search URL path, with any fixed query parameters, using
 * three read-only lookup tables. map checks the default table and then the special-verticals
 * table, and throws when neither has the key. mapAurora puts its own smaller table in front and
 * otherwise hands off to map, so both entry points reach the special-verticals table and the
 * exception. The tables are built once with the object and never change.
 */
package no.ralrizo.search

object SearchKeyMapper {

    /**
     * Every value ends in "?" or "&", so a caller can append more query parameters straight after
     * it. Some entries already carry fixed parameters: SEARCH_ID_JOB_PARTTIME reuses the fulltime
     * path plus extent=3942&, and SEARCH_ID_BOAT_DOCK repeats sales_form with two values.
     */
    private val SEARCH_KEY_URL_MAPPING = mapOf(
        "SEARCH_ID_AGRICULTURE_THRESHING" to "mobility/search/b2b/agriculturecombines?",
        "SEARCH_ID_AGRICULTURE_TOOL" to "mobility/search/b2b/agriculturetools?",
        "SEARCH_ID_AGRICULTURE_TRACTOR" to "mobility/search/b2b/agriculturetractor?",
        "SEARCH_ID_B2B_COMMON" to "mobility/search/b2b?",
        "SEARCH_ID_BAP_COMMON" to "recommerce/forsale/search?",
        "SEARCH_ID_BAP_ALL" to "recommerce/forsale/search?",
        "SEARCH_ID_BOAT_DOCK" to "mobility/search/boat/dock?sales_form=10&sales_form=20&",
        "SEARCH_ID_BOAT_MOTOR" to "mobility/search/boat/engine?sales_form=1&",
        "SEARCH_ID_BOAT_PARTS" to "mobility/search/boat/engine/parts?",
        "SEARCH_ID_BOAT_USED" to "mobility/search/boat?",
        "SEARCH_ID_CAR_AGRI" to "mobility/search/b2b/construction?",
        "SEARCH_ID_CAR_BUS" to "mobility/search/b2b/bus?",
        "SEARCH_ID_CAR_CARAVAN" to "mobility/search/car/caravan?",
        "SEARCH_ID_CAR_MOBILE_HOME" to "mobility/search/car/mobilehome?",
        "SEARCH_ID_CAR_TRUCK" to "mobility/search/b2b/truck?",
        "SEARCH_ID_CAR_TRUCK_ABROAD" to "mobility/search/b2b/truck?location=20534&",
        "SEARCH_ID_CAR_USED" to "mobility/search/car?",
        "SEARCH_ID_COMMERCIAL_PLOTS" to "realestate/businessplots/search.html?",
        "SEARCH_ID_COMMERCIAL_RENT" to "realestate/businessrent/search.html?",
        "SEARCH_ID_COMMERCIAL_SALE" to "realestate/businesssale/search.html?",
        "SEARCH_ID_COMPANY_SALE" to "realestate/companyforsale/search.html?",
        "SEARCH_ID_JOB_FULLTIME" to "job/fulltime/search.html?",
        "SEARCH_ID_JOB_MANAGEMENT" to "job/management/search.html?",
        "SEARCH_ID_JOB_PARTTIME" to "job/fulltime/search.html?extent=3942&",
        "SEARCH_ID_MC_ATV" to "mobility/search/mc/atv?",
        "SEARCH_ID_MC_SCOOTER" to "mobility/search/mc/scooter?",
        "SEARCH_ID_MC_SNOWMOBILE" to "mobility/search/mc/snowmobile?",
        "SEARCH_ID_MC_USED" to "mobility/search/mc?",
        "SEARCH_ID_REALESTATE_ABROAD_HOMES" to "realestate/abroad/search.html?",
        "SEARCH_ID_REALESTATE_HOMES" to "realestate/homes/search.html?",
        "SEARCH_ID_REALESTATE_LEISURE_PLOTS" to "realestate/leisureplots/search.html?",
        "SEARCH_ID_REALESTATE_LEISURE_SALE" to "realestate/leisuresale/search.html?",
        "SEARCH_ID_REALESTATE_LETTINGS" to "realestate/lettings/search.html?",
        "SEARCH_ID_REALESTATE_LETTINGS_WANTED" to "realestate/wanted/search.html?",
        "SEARCH_ID_REALESTATE_NEWBUILDINGS" to "realestate/newbuildings/search.html?",
        "SEARCH_ID_REALESTATE_PLANNEDPROJECT" to "realestate/homes/search.html?lifecycle=3&",
        "SEARCH_ID_REALESTATE_PLOTS" to "realestate/plots/search.html?",
        "SEARCH_ID_REALESTATE_PREFABRICATED" to "realestate/prefabricated/search.html?",
    )

    /**
     * Only mapAurora reads this table, and every entry is a mobility path. It differs from the
     * default table in two places. SEARCH_ID_BOAT_MOTOR drops its sales_form=1& parameter here.
     * SEARCH_ID_CAR_A_TRACTOR exists only here, so map() throws for it while mapAurora returns
     * "mobility/search/car?".
     */
    private val SEARCH_KEY_AURORA_URL_MAPPING = mapOf(
        "SEARCH_ID_AGRICULTURE_THRESHING" to "mobility/search/b2b/agriculturecombines?",
        "SEARCH_ID_AGRICULTURE_TOOL" to "mobility/search/b2b/agriculturetools?",
        "SEARCH_ID_AGRICULTURE_TRACTOR" to "mobility/search/b2b/agriculturetractor?",
        "SEARCH_ID_B2B_COMMON" to "mobility/search/b2b?",
        "SEARCH_ID_BAP_COMMON" to "recommerce/forsale/search?",
        "SEARCH_ID_BAP_ALL" to "recommerce/forsale/search?",
        "SEARCH_ID_BOAT_DOCK" to "mobility/search/boat/dock?sales_form=10&sales_form=20&",
        "SEARCH_ID_BOAT_MOTOR" to "mobility/search/boat/engine?",
        "SEARCH_ID_BOAT_PARTS" to "mobility/search/boat/engine/parts?",
        "SEARCH_ID_BOAT_USED" to "mobility/search/boat?",
        "SEARCH_ID_CAR_AGRI" to "mobility/search/b2b/construction?",
        "SEARCH_ID_CAR_A_TRACTOR" to "mobility/search/car?",
        "SEARCH_ID_CAR_BUS" to "mobility/search/b2b/bus?",
        "SEARCH_ID_CAR_CARAVAN" to "mobility/search/car/caravan?",
        "SEARCH_ID_CAR_MOBILE_HOME" to "mobility/search/car/mobilehome?",
        "SEARCH_ID_CAR_TRUCK" to "mobility/search/b2b/truck?",
        "SEARCH_ID_CAR_TRUCK_ABROAD" to "mobility/search/b2b/truck?location=20534&",
        "SEARCH_ID_CAR_USED" to "mobility/search/car?",
        "SEARCH_ID_MC_ATV" to "mobility/search/mc/atv?",
        "SEARCH_ID_MC_SCOOTER" to "mobility/search/mc/scooter?",
        "SEARCH_ID_MC_SNOWMOBILE" to "mobility/search/mc/snowmobile?",
        "SEARCH_ID_MC_USED" to "mobility/search/mc?"
    )

    /**
     * This is the fallback for keys missing from the default table. The two holiday-rental keys
     * share one path, so a path cannot be mapped back to a single key.
     */
    private val SPECIAL_VERTICALS_MAPPING: Map<String, String> = mapOf(
        "SEARCH_ID_TRAVEL_HOLIDAYRENTALS_ABROAD" to "reise/feriehus-hytteutleie/resultat?",
        "SEARCH_ID_TRAVEL_HOLIDAYRENTALS_NORWAY" to "reise/feriehus-hytteutleie/resultat?",
        "SEARCH_ID_TRAVEL_LASTMINUTE" to "reise/restplasser/?",
    )

    /**
     * The lookup order is the default table first and this table second. A key found in neither
     * raises IllegalStateException rather than returning null, so callers may only pass keys known
     * to one of the two tables. For example, map("SEARCH_ID_TRAVEL_LASTMINUTE") misses the first
     * table and yields "reise/restplasser/?".
     */
    fun map(searchKey: String): String {
        // Will throw if search key is not found
        return SEARCH_KEY_URL_MAPPING[searchKey]
            ?: SPECIAL_VERTICALS_MAPPING[searchKey]
            ?: throw IllegalStateException("Missing searchkey mapping for path: $searchKey")
    }

    fun mapAurora(searchKey: String): String {
        // Aurora entries take priority, and every other key falls through to map(), including its
        // exception. For example, mapAurora("SEARCH_ID_BOAT_MOTOR") gives
        // "mobility/search/boat/engine?", while mapAurora("SEARCH_ID_JOB_FULLTIME") misses here
        // and returns "job/fulltime/search.html?" from the default table.
        return SEARCH_KEY_AURORA_URL_MAPPING[searchKey] ?: map(searchKey)
    }
}
