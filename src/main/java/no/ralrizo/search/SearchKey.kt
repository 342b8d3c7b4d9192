/*
 * Declares each search key as an enum constant that carries its vertical, its index and a
 * deprecated flag. Constants are grouped by vertical, and five keys are marked deprecated. One
 * vertical may use several indexes, as TRAVEL does with OTHER, TRAVEL_HOLIDAY_ADVERT and
 * TRAVEL_LMS.
 */
package no.ralrizo.search

/**
 * A search key names one search: the vertical it belongs to and the Solr index that serves it.
 * Names match the keys of SearchKeyMapper and Vertical.defaultSearchKey exactly.
 *
 * Deprecated keys are left out of every brand's valid keys by SearchKeyValidator, which adds
 * SEARCH_ID_ODIN back regardless. The other deprecated keys are older aliases that SearchKeyMapper
 * maps to another key's path with a fixed filter.
 */
enum class SearchKey(
    val vertical: Vertical,
    val index: Index,
    val isDeprecated: Boolean = false,
) {
    /**
     * Every B2B_MOBILITY key searches the MOTOR index, as the car, boat and MC keys below do. Only
     * the vertical tells these groups apart.
     */
    SEARCH_ID_AGRICULTURE_THRESHING(Vertical.B2B_MOBILITY, Index.MOTOR),
    SEARCH_ID_AGRICULTURE_TOOL(Vertical.B2B_MOBILITY, Index.MOTOR),
    SEARCH_ID_AGRICULTURE_TRACTOR(Vertical.B2B_MOBILITY, Index.MOTOR),
    SEARCH_ID_B2B_COMMON(Vertical.B2B_MOBILITY, Index.MOTOR),
    SEARCH_ID_MOBILITY_COMMERCIAL(Vertical.B2B_MOBILITY, Index.MOTOR),
    SEARCH_ID_CAR_AGRI(Vertical.B2B_MOBILITY, Index.MOTOR),
    SEARCH_ID_CAR_BUS(Vertical.B2B_MOBILITY, Index.MOTOR),
    SEARCH_ID_CAR_TRUCK(Vertical.B2B_MOBILITY, Index.MOTOR),
    /**
     * This is the only deprecated key in its group. The flag is the third constructor argument,
     * which defaults to false when left out.
     */
    SEARCH_ID_CAR_TRUCK_ABROAD(Vertical.B2B_MOBILITY, Index.MOTOR, true),

    SEARCH_ID_CAR_USED(Vertical.CAR, Index.MOTOR),
    SEARCH_ID_CAR_A_TRACTOR(Vertical.CAR, Index.MOTOR),
    SEARCH_ID_CAR_CARAVAN(Vertical.CAR, Index.MOTOR),
    SEARCH_ID_CAR_MOBILE_HOME(Vertical.CAR, Index.MOTOR),

    SEARCH_ID_BOAT_USED(Vertical.BOAT, Index.MOTOR),
    SEARCH_ID_BOAT_DOCK(Vertical.BOAT, Index.MOTOR),
    SEARCH_ID_BOAT_MOTOR(Vertical.BOAT, Index.MOTOR),
    SEARCH_ID_BOAT_PARTS(Vertical.BOAT, Index.MOTOR),

    SEARCH_ID_MC_USED(Vertical.MC, Index.MOTOR),
    SEARCH_ID_MC_ATV(Vertical.MC, Index.MOTOR),
    SEARCH_ID_MC_SCOOTER(Vertical.MC, Index.MOTOR),
    SEARCH_ID_MC_SNOWMOBILE(Vertical.MC, Index.MOTOR),

    SEARCH_ID_BAP_ALL(Vertical.BAP, Index.BAP),
    SEARCH_ID_BAP_COMMON(Vertical.BAP, Index.BAP),
    /**
     * BAP_WEBSTORE shares the BAP index with the two keys above but has its own vertical.
     */
    SEARCH_ID_BAP_WEBSTORE_SHOP(Vertical.BAP_WEBSTORE, Index.BAP),

    SEARCH_ID_REALESTATE_HOMES(Vertical.REALESTATE, Index.REALESTATE),
    SEARCH_ID_REALESTATE_ABROAD_HOMES(Vertical.REALESTATE, Index.REALESTATE),
    SEARCH_ID_REALESTATE_LEISURE_PLOTS(Vertical.REALESTATE, Index.REALESTATE),
    SEARCH_ID_REALESTATE_LEISURE_SALE(Vertical.REALESTATE, Index.REALESTATE),
    SEARCH_ID_REALESTATE_LETTINGS(Vertical.REALESTATE, Index.REALESTATE),
    SEARCH_ID_REALESTATE_LETTINGS_WANTED(Vertical.REALESTATE, Index.REALESTATE),
    SEARCH_ID_REALESTATE_NEWBUILDINGS(Vertical.REALESTATE, Index.REALESTATE),
    /**
     * Deprecated, like SEARCH_ID_ESTATE_PROJECT below. The other realestate keys are not
     * deprecated.
     */
    SEARCH_ID_REALESTATE_PLANNEDPROJECT(Vertical.REALESTATE, Index.REALESTATE, true),
    SEARCH_ID_REALESTATE_PLOTS(Vertical.REALESTATE, Index.REALESTATE),
    SEARCH_ID_REALESTATE_PREFABRICATED(Vertical.REALESTATE, Index.REALESTATE),
    SEARCH_ID_ESTATE_PROJECT(Vertical.REALESTATE, Index.REALESTATE, true),

    /**
     * B2B keys use the REALESTATE index, while B2B_MOBILITY keys use MOTOR.
     */
    SEARCH_ID_COMMERCIAL_PLOTS(Vertical.B2B, Index.REALESTATE),
    SEARCH_ID_COMMERCIAL_RENT(Vertical.B2B, Index.REALESTATE),
    SEARCH_ID_COMMERCIAL_SALE(Vertical.B2B, Index.REALESTATE),
    SEARCH_ID_COMPANY_SALE(Vertical.B2B, Index.REALESTATE),

    SEARCH_ID_JOB_FULLTIME(Vertical.JOB, Index.JOB),
    SEARCH_ID_JOB_MANAGEMENT(Vertical.JOB, Index.JOB),
    /**
     * This is the only deprecated job key.
     */
    SEARCH_ID_JOB_PARTTIME(Vertical.JOB, Index.JOB, true),
    SEARCH_ID_JOB_AGGREGATED(Vertical.JOB, Index.JOB),

    /**
     * Flight search uses OTHER, the same index as SEARCH_ID_ODIN. The other travel keys each use a
     * travel index of their own.
     */
    SEARCH_ID_TRAVEL_FLIGHT(Vertical.TRAVEL, Index.OTHER),
    SEARCH_ID_TRAVEL_HOLIDAYRENTALS_ABROAD(Vertical.TRAVEL, Index.TRAVEL_HOLIDAY_ADVERT),
    SEARCH_ID_TRAVEL_HOLIDAYRENTALS_NORWAY(Vertical.TRAVEL, Index.TRAVEL_HOLIDAY_ADVERT),
    SEARCH_ID_TRAVEL_LASTMINUTE(Vertical.TRAVEL, Index.TRAVEL_LMS),

    /**
     * This is the only key of the GLOBAL vertical.
     */
    SEARCH_ID_ODIN(Vertical.GLOBAL, Index.OTHER, true),
    /**
     * A new key goes above this semicolon with its vertical and index. Its deprecated flag stays
     * false unless it is passed.
     */
    ;
}
