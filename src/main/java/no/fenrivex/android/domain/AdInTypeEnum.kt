/*
 * Lists the ad types a user can insert and converts between them and their string form. Each
 * entry's value is its name in lower case with underscores turned into hyphens. fromString accepts
 * either that form or the enum name, in any case. The extension checks test membership in
 * recommerceAdInTypes and motorAdInTypes, and a fixed set decides which types allow licence-plate
 * lookup.
 */
package no.fenrivex.android.domain

/**
 * The kinds of ad a user can insert. [value] is the form the back end and deeplinks use, such as
 * "realestate-letting".
 */
enum class AdInType {
    BAP,
    BAP_SELL,
    BAP_GIVEAWAY,
    BAP_WANTED,
    BAP_CRISIS_WISH,
    BAP_CRISIS_OFFER,
    BAP_GIFT_WISH,
    BAP_GIFT_OFFER,
    WEBSTORE,
    RECOMMERCE,
    RECOMMERCE_SELL,
    RECOMMERCE_GIVEAWAY,
    RECOMMERCE_WANTED,
    CAR_TRAILER,
    CAR_PARTS,
    CARAVAN_PARTS,
    BOAT_TRAILER,
    BOAT_PARTS,
    BOAT_MOTOR,
    MC_PARTS,
    ATV_PARTS,
    ATV_MC_TRAILER,
    SNOWMOBILE_PARTS,
    CAR_USED,
    CAR_USED_BUSINESS,
    CAR_NEW,
    CAR_LEASING,
    CAR_LEASING_BUSINESS,
    CARAVAN,
    MOBILE_HOME,
    A_TRACTOR,
    MC,
    MC_NEW,
    MOTORCYCLE,
    MOPED,
    ATV,
    SNOWMOBILE,
    BOAT_SALE,
    BOAT_NEW_SALE,
    BOAT_RENT,
    BOAT_WANTED,
    BOAT_DOCK,
    AGRICULTURE_THRESHER,
    AGRICULTURE_TOOLS,
    AGRICULTURE_TRACTOR,
    BUS,
    CONSTRUCTION,
    TRUCK,
    REALESTATE_LETTING,
    REALESTATE_LETTING_EXTERNAL,
    REALESTATE_LETTING_WANTED,
    REALESTATE_SIMPLE_LETTING,
    REALESTATE_HOME,
    REALESTATE_PLOT,
    REALESTATE_LEISURE_PLOT,
    REALESTATE_LEISURE_SALE,
    REALESTATE_ABROAD_SALE,
    REALESTATE_BUSINESS_LETTING,
    REALESTATE_BUSINESS_PLOT,
    REALESTATE_BUSINESS_SALE,
    REALESTATE_DEVELOPMENT_PROJECT,
    REALESTATE_DEVELOPMENT_PROJECT_LEISURE,
    REALESTATE_DEVELOPMENT_PROJECT_UNIT,
    REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE,
    REALESTATE_DEVELOPMENT_SINGLE,
    REALESTATE_PLANNED,
    COMPANY_FOR_SALE,
    JOB_FULL_TIME,
    JOB_PART_TIME,
    JOB_MANAGEMENT,
    JOB_AGENCY_FULL_TIME,
    JOB_AGENCY_PART_TIME,
    JOB_AGGREGATED,
    UNKNOWN;

    /**
     * Recomputed on each read, so BOAT_NEW_SALE gives "boat-new-sale".
     */
    val value: String get() = name.lowercase().replace('_', '-')

    companion object {
        @JvmStatic
        fun fromString(value: String): AdInType? =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) }
    }
}

/**
 * Accepts a null receiver and tests it against recommerceAdInTypes like any other value.
 */
fun AdInType?.isRecommerceAdType(): Boolean = this in recommerceAdInTypes

fun AdInType?.isMotorAdType(): Boolean = this in motorAdInTypes

/** Cars and the motor types registered by plate can be looked up by licence plate. */
fun supportsLicencePlateLookup(adInType: AdInType): Boolean =
    adInType in setOf(AdInType.CAR_USED, AdInType.CAR_USED_BUSINESS, AdInType.MC, AdInType.MOTORCYCLE, AdInType.MOPED, AdInType.CARAVAN, AdInType.MOBILE_HOME, AdInType.TRUCK, AdInType.BUS)
