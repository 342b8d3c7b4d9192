/*
 * Sorts AdInType values into four fixed sets and adds two checks that accept a nullable AdInType.
 * isUnknown compares against AdInType.UNKNOWN. hasNativeAdManagement tests membership in the
 * recommerce, motor and real-estate sets, and leaves out the job set.
 */
package no.fenrivex.android.domain

/**
 * Parts, trailers and accessories such as CAR_PARTS, BOAT_TRAILER and BOAT_MOTOR are listed here,
 * not in motorAdInTypes, so they count as recommerce.
 */
val recommerceAdInTypes = setOf(
    AdInType.BAP,
    AdInType.BAP_SELL,
    AdInType.BAP_GIVEAWAY,
    AdInType.BAP_WANTED,
    AdInType.BAP_CRISIS_WISH,
    AdInType.BAP_CRISIS_OFFER,
    AdInType.BAP_GIFT_WISH,
    AdInType.BAP_GIFT_OFFER,
    AdInType.WEBSTORE,
    AdInType.RECOMMERCE,
    AdInType.RECOMMERCE_SELL,
    AdInType.RECOMMERCE_GIVEAWAY,
    AdInType.RECOMMERCE_WANTED,
    AdInType.CAR_TRAILER,
    AdInType.CAR_PARTS,
    AdInType.CARAVAN_PARTS,
    AdInType.BOAT_TRAILER,
    AdInType.BOAT_PARTS,
    AdInType.BOAT_MOTOR,
    AdInType.MC_PARTS,
    AdInType.ATV_PARTS,
    AdInType.ATV_MC_TRAILER,
    AdInType.SNOWMOBILE_PARTS,
)

/**
 * Holds whole vehicles, boat types including BOAT_DOCK and BOAT_WANTED, and agriculture, bus,
 * construction and truck types; none of these is also in recommerceAdInTypes.
 */
val motorAdInTypes = setOf(
    AdInType.CAR_USED,
    AdInType.CAR_USED_BUSINESS,
    AdInType.CAR_NEW,
    AdInType.CAR_LEASING,
    AdInType.CAR_LEASING_BUSINESS,
    AdInType.CARAVAN,
    AdInType.MOBILE_HOME,
    AdInType.A_TRACTOR,
    AdInType.MC,
    AdInType.MC_NEW,
    AdInType.MOTORCYCLE,
    AdInType.MOPED,
    AdInType.ATV,
    AdInType.SNOWMOBILE,
    AdInType.BOAT_SALE,
    AdInType.BOAT_NEW_SALE,
    AdInType.BOAT_RENT,
    AdInType.BOAT_WANTED,
    AdInType.BOAT_DOCK,
    AdInType.AGRICULTURE_THRESHER,
    AdInType.AGRICULTURE_TOOLS,
    AdInType.AGRICULTURE_TRACTOR,
    AdInType.BUS,
    AdInType.CONSTRUCTION,
    AdInType.TRUCK,
)

/**
 * COMPANY_FOR_SALE belongs to this set even though its name has no REALESTATE prefix.
 */
val realEstateAdInTypes = setOf(
    AdInType.REALESTATE_LETTING,
    AdInType.REALESTATE_LETTING_EXTERNAL,
    AdInType.REALESTATE_LETTING_WANTED,
    AdInType.REALESTATE_SIMPLE_LETTING,
    AdInType.REALESTATE_HOME,
    AdInType.REALESTATE_PLOT,
    AdInType.REALESTATE_LEISURE_PLOT,
    AdInType.REALESTATE_LEISURE_SALE,
    AdInType.REALESTATE_ABROAD_SALE,
    AdInType.REALESTATE_BUSINESS_LETTING,
    AdInType.REALESTATE_BUSINESS_PLOT,
    AdInType.REALESTATE_BUSINESS_SALE,
    AdInType.REALESTATE_DEVELOPMENT_PROJECT,
    AdInType.REALESTATE_DEVELOPMENT_PROJECT_LEISURE,
    AdInType.REALESTATE_DEVELOPMENT_PROJECT_UNIT,
    AdInType.REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE,
    AdInType.REALESTATE_DEVELOPMENT_SINGLE,
    AdInType.REALESTATE_PLANNED,
    AdInType.COMPANY_FOR_SALE,
)

/**
 * hasNativeAdManagement does not consult this set, so every job type returns false there.
 */
val jobAdInTypes = setOf(
    AdInType.JOB_FULL_TIME,
    AdInType.JOB_PART_TIME,
    AdInType.JOB_MANAGEMENT,
    AdInType.JOB_AGENCY_FULL_TIME,
    AdInType.JOB_AGENCY_PART_TIME,
    AdInType.JOB_AGGREGATED,
)

/**
 * A null receiver yields false, since null is not equal to UNKNOWN.
 */
val AdInType?.isUnknown: Boolean
    get() = this == AdInType.UNKNOWN

/**
 * A null receiver returns false because null is in none of the sets. Example: CAR_PARTS returns
 * true through recommerceAdInTypes, while JOB_FULL_TIME and UNKNOWN return false.
 */
fun AdInType?.hasNativeAdManagement(): Boolean =
    (
        this in recommerceAdInTypes
            || this in motorAdInTypes
            || this in realEstateAdInTypes
        )
