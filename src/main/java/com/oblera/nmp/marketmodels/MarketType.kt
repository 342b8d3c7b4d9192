package com.oblera.nmp.marketmodels

/** The markets of the front page's grid; [value] is the name searches, tracking and verticals use. */
enum class MarketType(val value: String) {
    RECOMMERCE("recommerce"),
    BAP("bap"),
    REFURBISHED_ELECTRONICS("refurbished-electronics"),
    CAR("car"),
    BOAT("boat"),
    MC("mc"),
    B2B("b2b"),
    REALESTATE("realestate"),
    JOB("job"),
    UNKNOWN("unknown"),
    ;

    override fun toString(): String = value

    companion object {
        val recommerceMarketTypes = setOf(RECOMMERCE, BAP, REFURBISHED_ELECTRONICS)
        val mobilityMarketTypes = setOf(CAR, BOAT, MC, B2B)
        val realestateMarketTypes = setOf(REALESTATE)
        val jobsMarketTypes = setOf(JOB)

        /** The market whose value is [type], ignoring case; anything else is UNKNOWN. */
        fun findType(type: String?): MarketType = entries.firstOrNull { it.value.equals(type, ignoreCase = true) } ?: UNKNOWN
    }
}
