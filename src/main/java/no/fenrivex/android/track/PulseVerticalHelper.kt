/*
 * Translates codes the app receives into tracking vertical values: notification vertical codes, ad
 * type strings, uppercase tjm ad types and search keys, plus a category path for search keys. The
 * nested objects hold prebuilt PulseVertical values, each built from a Vertical enum string and an
 * optional second string, and the companion's mapping functions return those shared instances.
 * verticalFromAdType tries the private mobility table first and falls back to its own table only
 * when that returns null. Unmatched input is logged and mapped to a value named "unknown", except
 * in mapFromNotificationVertical, which returns null, and categoryFromSearchKey, which returns
 * "n/a".
 */
package no.fenrivex.android.track

import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.ralrizo.search.commons.SearchKey

/**
 * Holds no instance state; every member lives in the companion object or a nested object, so
 * callers use them without creating an instance.
 */
class PulseVerticalHelper {

    companion object {
        /**
         * Built from "n/a" alone, which is a different name from the "unknown" value that the
         * mapping functions below return on a miss; none of those functions returns this value.
         */
        val noVertical = PulseVertical.invoke("n/a")

        // Maps the vertical code sent with a notification to a Vertical
        fun mapFromNotificationVertical(vertical: String?): Vertical? {
            // Matching is exact and case-sensitive, so null, a lowercase code such as "re", or any
            // other code gives null. The result is the enum itself, not a PulseVertical, and "MB"
            // goes to motor rather than to Mobility.
            return when (vertical) {
                "RE" -> Vertical.realestate
                "RC" -> Vertical.recommerce
                "MB" -> Vertical.motor
                "JB" -> Vertical.job
                "CV" -> Vertical.commonPages
                else -> null
            }
        }

        /**
         * Returns null instead of a fallback so verticalFromAdType can chain it with ?:. For
         * example, "caravan" gives Mobility.car, "truck" gives Mobility.b2b, and "pts" gives null,
         * which passes on to the second table.
         */
        private fun mobilityVertical(adType: String?): PulseVertical? {
            return when (adType) {
                "car-new",
                "car-used",
                "a-tractor",
                "car-leasing",
                "car-used-sale",
                "mobile-home",
                "car-new-sale",
                "caravan" ->
                    Mobility.car
                "construction",
                "car-leasing-business",
                "car-used-business",
                "agriculture-tractor",
                "bus",
                "truck",
                "agriculture-thresher",
                "agriculture-tools" ->
                    Mobility.b2b
                "boat-new-sale",
                "boat-used-sale",
                "boat-used-wanted",
                "boat-dock",
                "boat-rent",
                "boat-sale",
                "boat-wanted",
                "boat-motor" ->
                    Mobility.boat
                "mc-new",
                "snowmobile",
                "mc",
                "atv",
                "moped",
                "motorcycle" ->
                    Mobility.mc
                else -> null
            }

        }

        /**
         * The result is never null. For example, "boat-dock" is answered by mobilityVertical and
         * never reaches this table, while "pts" misses there and gives Realestate.newBuildings
         * here. Case-sensitive matching is why both "job" and "JOB", and both "bap" and "BAP", are
         * listed. If an ad type were added to both tables, the mobility result would win.
         */
        fun verticalFromAdType(adType: String?) =
            mobilityVertical(adType) ?: when (adType) {
                "realestate-home" -> Realestate.homes
                "realestate-homes" -> Realestate.homes
                "realestate-project" -> Realestate.newBuildings
                "realestate-project-unit" -> Realestate.newBuildings
                "realestate-plot" -> Realestate.plots
                "realestate-business-sale" -> Realestate.businessSale
                "realestate-business-letting" -> Realestate.businessLettings
                "realestate-business-plot" -> Realestate.businessPlots
                "realestate-letting" -> Realestate.lettings
                "realestate-letting-wanted" -> Realestate.lettingsWanted
                "realestate-development-single" -> Realestate.newBuildings
                "realestate-development-project-unit" -> Realestate.newBuildings
                "realestate-leisure-sale" -> Realestate.leisureSale
                "realestate-leisure-plot" -> Realestate.leisurePlot
                "realestate-abroad-sale" -> Realestate.homesAbroad
                "pts" -> Realestate.newBuildings
                "pts_unit" -> Realestate.newBuildings
                "efs" -> Realestate.newBuildings
                "kfs" -> Realestate.newBuildings
                "realestate-planned" -> Realestate.newBuildings
                "realestate-development-project-unit-leisure" -> Realestate.leisureSale
                "realestate-letting-external" -> Realestate.lettingsExternal
                "company-for-sale" -> Realestate.companySale
                "travel-fhh" -> Travel.travelLeisureRentals
                "job" -> Job.job
                "JOB" -> Job.job
                "job-full-time" -> Job.job
                "job-part-time" -> Job.job
                "job-agency-full-time" -> Job.job
                "job-agency-part-time" -> Job.job
                "job-management" -> Job.job
                "job-aggregated" -> Job.job
                "webstore" -> Recommerce.recommerceWebstore
                "bap-sell" -> Recommerce.root
                "recommerce-sell" -> Recommerce.root
                "BAP" -> Recommerce.root
                "bap" -> Recommerce.root
                "bap-gift-wish" -> Recommerce.root
                "bap-gift-offer" -> Recommerce.root
                "bap-crisis-wish" -> Recommerce.root
                "bap-crisis-offer" -> Recommerce.root
                "bap-wanted" -> Recommerce.root
                "recommerce-wanted" -> Recommerce.root
                "bap-giveaway" -> Recommerce.root
                "recommerce-giveaway" -> Recommerce.root
                else -> {
                    // A null adType also ends up here and is logged as "null"; this refers to the
                    // companion object.
                    NmpLog.i(this, "Could not map ad type $adType to vertical")
                    // A new value is built on every miss, unlike the named values below, which are
                    // built once.
                    PulseVertical.invoke("unknown")
                }
            }

        /**
         * Handles the uppercase tjm ad types and returns the Motor transaction-journey values,
         * which differ from the Mobility values that verticalFromAdType gives for lowercase types
         * such as "mc". Lowercase input such as "car" does not match here and yields "unknown".
         */
        fun verticalFromTjmAdType(adType: String?) = when (adType) {
            "MOPED" -> Motor.moped
            "MC" -> Motor.mc
            "SNOWMOBILE" -> Motor.snowmobile
            "ATV" -> Motor.atv
            "CAR" -> Motor.car
            "CARAVAN" -> Motor.caravan
            "MOBILE_HOME" -> Motor.mobileHome
            else -> {
                NmpLog.i(this, "Could not map tjm ad type $adType to vertical")
                PulseVertical.invoke("unknown")
            }
        }

        /**
         * Unlike categoryFromSearchKey, this also covers job, recommerce and real-estate keys. The
         * A-tractor key goes to Mobility.car while the agriculture tractor key goes to b2b, which
         * is the same split mobilityVertical makes for "a-tractor" and "agriculture-tractor".
         */
        fun verticalFromSearchKey(searchKey: SearchKey?) = when (searchKey) {
            SearchKey.SEARCH_ID_CAR_USED -> Mobility.car
            SearchKey.SEARCH_ID_CAR_CARAVAN -> Mobility.car
            SearchKey.SEARCH_ID_CAR_MOBILE_HOME -> Mobility.car
            SearchKey.SEARCH_ID_CAR_TRUCK -> Mobility.b2b
            SearchKey.SEARCH_ID_CAR_AGRI -> Mobility.b2b
            SearchKey.SEARCH_ID_CAR_BUS -> Mobility.b2b
            SearchKey.SEARCH_ID_CAR_A_TRACTOR -> Mobility.car
            SearchKey.SEARCH_ID_AGRICULTURE_THRESHING -> Mobility.b2b
            SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR -> Mobility.b2b
            SearchKey.SEARCH_ID_AGRICULTURE_TOOL -> Mobility.b2b
            SearchKey.SEARCH_ID_BOAT_USED -> Mobility.boat
            SearchKey.SEARCH_ID_BOAT_MOTOR -> Mobility.boat
            SearchKey.SEARCH_ID_BOAT_DOCK -> Mobility.boat
            SearchKey.SEARCH_ID_BOAT_PARTS -> Mobility.boat
            SearchKey.SEARCH_ID_MC_ATV -> Mobility.mc
            SearchKey.SEARCH_ID_MC_USED -> Mobility.mc
            SearchKey.SEARCH_ID_MC_SCOOTER -> Mobility.mc
            SearchKey.SEARCH_ID_MC_SNOWMOBILE -> Mobility.mc
            SearchKey.SEARCH_ID_JOB_FULLTIME -> Job.job
            SearchKey.SEARCH_ID_JOB_MANAGEMENT -> Job.job
            SearchKey.SEARCH_ID_JOB_PARTTIME -> Job.job
            // Both keys share one branch and give the recommerce root value.
            SearchKey.SEARCH_ID_BAP_COMMON, SearchKey.SEARCH_ID_BAP_ALL ->
                Recommerce.root
            SearchKey.SEARCH_ID_BAP_WEBSTORE_SHOP -> Recommerce.recommerceWebstore
            SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE -> Realestate.leisureSale
            SearchKey.SEARCH_ID_REALESTATE_LEISURE_PLOTS -> Realestate.leisurePlot
            SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES -> Realestate.homesAbroad
            SearchKey.SEARCH_ID_REALESTATE_HOMES -> Realestate.homes
            SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS -> Realestate.newBuildings
            SearchKey.SEARCH_ID_ESTATE_PROJECT -> Realestate.newBuildings
            SearchKey.SEARCH_ID_REALESTATE_PLOTS -> Realestate.plots
            SearchKey.SEARCH_ID_COMPANY_SALE -> Realestate.companySale
            SearchKey.SEARCH_ID_COMMERCIAL_SALE -> Realestate.businessSale
            SearchKey.SEARCH_ID_COMMERCIAL_RENT -> Realestate.businessLettings
            SearchKey.SEARCH_ID_COMMERCIAL_PLOTS -> Realestate.businessPlots
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS -> Realestate.lettings
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED -> Realestate.lettingsWanted

            else -> {
                // Null and every unlisted key reach this branch, and the log line includes the
                // key's string form.
                NmpLog.i(this, "Could not map search key $searchKey to vertical")
                PulseVertical.invoke("unknown")
            }
        }

        /**
         * Gives a readable category path only for the mobility search keys; every other key, and
         * null, gives the literal "n/a". Unlike the other mappings, it logs nothing on a miss.
         */
        fun categoryFromSearchKey(searchKey: SearchKey?) = when (searchKey) {
            SearchKey.SEARCH_ID_CAR_USED -> "Cars and caravans > Cars"
            SearchKey.SEARCH_ID_CAR_CARAVAN -> "Cars and caravans > Caravans"
            SearchKey.SEARCH_ID_CAR_MOBILE_HOME -> "Cars and caravans > Motor homes"
            SearchKey.SEARCH_ID_CAR_TRUCK -> "Construction & Agriculture > Trucks and trailers"
            SearchKey.SEARCH_ID_CAR_AGRI -> "Construction & Agriculture > Building and construction"
            SearchKey.SEARCH_ID_CAR_BUS -> "Construction & Agriculture > Busses and minibusses"
            SearchKey.SEARCH_ID_CAR_A_TRACTOR -> "Cars and caravans > A-tractors"
            SearchKey.SEARCH_ID_AGRICULTURE_THRESHING -> "Business > Threshers"
            SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR -> "Business > Tractors"
            SearchKey.SEARCH_ID_AGRICULTURE_TOOL -> "Business > Tools"
            SearchKey.SEARCH_ID_BOAT_USED -> "Boats > Boats for sale"
            SearchKey.SEARCH_ID_BOAT_MOTOR -> "Boats > Engine"
            SearchKey.SEARCH_ID_BOAT_DOCK -> "Boats > Dock for sale/rent"
            SearchKey.SEARCH_ID_BOAT_PARTS -> "Boats > Engine parts"
            SearchKey.SEARCH_ID_MC_ATV -> "MC > ATV"
            SearchKey.SEARCH_ID_MC_USED -> "MC > Motorcycles"
            SearchKey.SEARCH_ID_MC_SCOOTER -> "MC > Scooters and mopeds"
            SearchKey.SEARCH_ID_MC_SNOWMOBILE -> "MC > Snowscooters"
            else -> "n/a"
    }
    }

    /**
     * Each value string is the first argument passed when the PulseVertical values below are
     * built. Vertical.Mobility is a separate thing from the nested Mobility object, so
     * Mobility.car inside the companion refers to the object.
     */
    enum class Vertical(val value: String) {
        recommerce("recommerce"),
        recommerceWebstore("recommerce_webstore"),
        Mobility("mobility"),
        motor("motor"),
        job("job"),
        realestate("realestate"),
        travel("travel"),
        commonPages("common_pages"),
        EffectDocumentation("effect_documentation")
    }

    /**
     * Kotlin initialises each of these objects once, on first access, so repeated mapping calls
     * return the same shared instances.
     */
    object Recommerce {
        val root = PulseVertical.invoke(Vertical.recommerce.value)
        val recommerceWebstore = PulseVertical.invoke(Vertical.recommerceWebstore.value)
        /**
         * Keeps the recommerce vertical and adds a transaction-journey second name.
         */
        val tjt = PulseVertical.invoke(Vertical.recommerce.value, "transaction_journey_recommerce")
        /**
         * The order here is reversed compared with the other entries: the vertical is
         * effect_documentation and recommerce becomes the second name.
         */
        val statistics = PulseVertical.invoke(Vertical.EffectDocumentation.value, Vertical.recommerce.value)
    }

    /**
     * All four values use the "mobility" vertical and are what mobilityVertical and
     * verticalFromSearchKey return for vehicle and boat input.
     */
    object Mobility {
        val car = PulseVertical.invoke(Vertical.Mobility.value, "car")
        val b2b = PulseVertical.invoke(Vertical.Mobility.value, "b2b")
        val boat = PulseVertical.invoke(Vertical.Mobility.value, "boat")
        val mc = PulseVertical.invoke(Vertical.Mobility.value, "mc")
    }

    /**
     * Many ad types and search keys collapse onto newBuildings. Of these entries, lettingsExternal
     * is reachable only through verticalFromAdType.
     */
    object Realestate {
        val companySale = PulseVertical.invoke(Vertical.realestate.value, "company_sale")
        val businessLettings = PulseVertical.invoke(Vertical.realestate.value, "business_lettings")
        val businessPlots = PulseVertical.invoke(Vertical.realestate.value, "business_plots")
        val businessSale = PulseVertical.invoke(Vertical.realestate.value, "business_sale")
        val newBuildings = PulseVertical.invoke(Vertical.realestate.value, "new_buildings")
        val homes = PulseVertical.invoke(Vertical.realestate.value, "homes")
        val leisureSale = PulseVertical.invoke(Vertical.realestate.value, "leisure_sale")
        val homesAbroad = PulseVertical.invoke(Vertical.realestate.value, "homes_abroad")
        val lettings = PulseVertical.invoke(Vertical.realestate.value, "lettings")
        val lettingsWanted = PulseVertical.invoke(Vertical.realestate.value, "lettings_wanted")
        val lettingsExternal = PulseVertical.invoke(Vertical.realestate.value, "lettings_external")
        val plots = PulseVertical.invoke(Vertical.realestate.value, "plots")
        val leisurePlot = PulseVertical.invoke(Vertical.realestate.value, "leisure_plot")
    }

    object Job {
        /**
         * job is built with only the vertical name and is the value that every job ad type and job
         * search key maps to.
         */
        val job = PulseVertical.invoke(Vertical.job.value)
        val smartSearch = PulseVertical.invoke(Vertical.job.value, "smart_search")
        val jobAiApplciationLetter = PulseVertical.invoke(Vertical.job.value, "ai_application_letter")
    }

    object Travel {
        /**
         * travelLeisureRentals is returned only for the "travel-fhh" ad type; hotel is built the
         * same way, with the travel vertical and its own second name.
         */
        val travelLeisureRentals = PulseVertical.invoke(Vertical.travel.value, "leisure_rentals")
        val hotel = PulseVertical.invoke(Vertical.travel.value, "hotel")
    }

    /**
     * Every entry pairs the motor vertical with a transaction_journey_ second name;
     * verticalFromTjmAdType returns these.
     */
    object Motor {
        val car = PulseVertical.invoke(Vertical.motor.value, "transaction_journey_car")
        val mc = PulseVertical.invoke(Vertical.motor.value, "transaction_journey_mc")
        val moped = PulseVertical.invoke(Vertical.motor.value, "transaction_journey_moped")
        val snowmobile = PulseVertical.invoke(Vertical.motor.value, "transaction_journey_snowmobile")
        val atv = PulseVertical.invoke(Vertical.motor.value, "transaction_journey_atv")
        val caravan = PulseVertical.invoke(Vertical.motor.value, "transaction_journey_caravan")
        val mobileHome = PulseVertical.invoke(Vertical.motor.value, "transaction_journey_mobile_home")
    }

    object CommonPages {
        /**
         * Passes null explicitly as the second argument, whereas Recommerce.root and Job.job pass
         * only the vertical name.
         */
        val noSubVertical = PulseVertical.invoke(Vertical.commonPages.value, null)
        val messages = PulseVertical.invoke(Vertical.commonPages.value, "messages")
        val profile = PulseVertical.invoke(Vertical.commonPages.value, "profile")
        val adInsertion = PulseVertical.invoke(Vertical.commonPages.value, "ad_insertion")
        val notifications = PulseVertical.invoke(Vertical.commonPages.value, "notifications")
    }
}
