/*
 * Gives each ad type an enum entry per vertical, and AdTypes groups the entries into sets and name
 * lists per vertical. Every enum derives its service name through adTypeValue in the same way, so
 * an entry's name must equal the service's name once lowercased with underscores turned into
 * dashes. Renaming an entry therefore changes the string that is sent and compared.
 */
package no.fenrivex.nam2data

/** An ad type as the ad-meta service names it; [value] is that name, such as "realestate-home". */
interface AdType {
    val value: String
}

/**
 * Lowercases the name and turns each underscore into a dash; for example, REALESTATE_LEISURE_SALE
 * becomes "realestate-leisure-sale", one of the names AdViewAd's subtypes are keyed on.
 */
private fun adTypeValue(name: String): String = name.lowercase().replace('_', '-')

enum class RecommerceAdType : AdType {
    // BAP_SELL gives "bap-sell", one of the names RecommerceAdViewData maps to BapAdResponse.
    BAP_SELL, BAP_GIVEAWAY, BAP_WANTED, WEBSTORE, RECOMMERCE_SELL, RECOMMERCE_GIVEAWAY, RECOMMERCE_WANTED;

    override val value: String get() = adTypeValue(name)
}

enum class MotorAdType : AdType {
    CAR_USED, CAR_NEW, CAR_LEASING, CAR_USED_BUSINESS, CAR_LEASING_BUSINESS;

    override val value: String get() = adTypeValue(name)
}

enum class BoatAdType : AdType {
    BOAT_SALE, BOAT_NEW_SALE, BOAT_RENT, BOAT_WANTED, BOAT_DOCK;

    override val value: String get() = adTypeValue(name)
}

enum class McAdType : AdType {
    MC, MC_NEW, MOTORCYCLE, MOPED, ATV, SNOWMOBILE;

    override val value: String get() = adTypeValue(name)
}

enum class B2BType : AdType {
    A_TRACTOR, AGRICULTURE_THRESHER, AGRICULTURE_TOOLS, AGRICULTURE_TRACTOR, BUS, CONSTRUCTION, TRUCK;

    override val value: String get() = adTypeValue(name)
}

enum class CampingAdType : AdType {
    CARAVAN, MOBILE_HOME;

    override val value: String get() = adTypeValue(name)
}

enum class RealestateAdType : AdType {
    REALESTATE_HOME, REALESTATE_PLOT, REALESTATE_LEISURE_PLOT, REALESTATE_LEISURE_SALE, REALESTATE_ABROAD_SALE,
    REALESTATE_LETTING, REALESTATE_LETTING_EXTERNAL, REALESTATE_LETTING_WANTED, REALESTATE_BUSINESS,
    REALESTATE_BUSINESS_LETTING, REALESTATE_BUSINESS_PLOT, COMPANY_FOR_SALE;

    override val value: String get() = adTypeValue(name)
}

enum class NyByggAdType : AdType {
    REALESTATE_DEVELOPMENT_PROJECT, REALESTATE_DEVELOPMENT_PROJECT_LEISURE, REALESTATE_DEVELOPMENT_PROJECT_UNIT,
    REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE, REALESTATE_DEVELOPMENT_SINGLE, REALESTATE_PLANNED;

    override val value: String get() = adTypeValue(name)
}

enum class JobAdType : AdType {
    JOB_FULL_TIME, JOB_PART_TIME, JOB_MANAGEMENT, JOB_AGGREGATED;

    override val value: String get() = adTypeValue(name)
}

/** The ad types of each vertical, as sets and as their value strings. */
object AdTypes {
    /**
     * The sets are typed as AdType, so membership can be checked with an entry of any of the
     * enums.
     */
    val recommerceAdTypes: Set<AdType> = RecommerceAdType.entries.toSet()
    val mobilityAdTypes: Set<AdType> =
        (MotorAdType.entries + BoatAdType.entries + McAdType.entries + B2BType.entries + CampingAdType.entries).toSet()
    val realestateAdtypes: Set<AdType> = (RealestateAdType.entries + NyByggAdType.entries).toSet()
    val jobAdTypes: Set<AdType> = JobAdType.entries.toSet()

    /**
     * Each string list keeps its set's order, and toSet keeps the enums' declaration order.
     */
    val recommerceAdTypeStrings = recommerceAdTypes.map { it.value }
    val mobilityAdTypeStrings = mobilityAdTypes.map { it.value }
    val realestateAdTypeStrings = realestateAdtypes.map { it.value }
    val jobAdTypeStrings = jobAdTypes.map { it.value }

    /** The ad type names of each vehicle kind, as the vehicle item page tells its ads apart. */
    val motor = MotorAdType.entries.map { it.value }
    val boat = BoatAdType.entries.map { it.value }
    val mc = McAdType.entries.map { it.value }
    val b2b = B2BType.entries.map { it.value }
    val camping = CampingAdType.entries.map { it.value }
}
