/*
 * Maps market types and ad types, given either as enum values or as their value strings, to one of
 * five verticals. Lookup sets are built once in the companion object. Each from* function checks
 * them in a fixed order and falls back to UNSUPPORTED when none match. The string lists come from
 * the enum sets, so both fromAdType overloads agree for any ad type and its value.
 */
package com.oblera.nmp.foundation.util

import com.oblera.nmp.marketmodels.MarketType

import no.fenrivex.nam2data.AdType
import no.fenrivex.nam2data.B2BType
import no.fenrivex.nam2data.BoatAdType
import no.fenrivex.nam2data.CampingAdType
import no.fenrivex.nam2data.JobAdType
import no.fenrivex.nam2data.McAdType
import no.fenrivex.nam2data.MotorAdType
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.nam2data.RecommerceAdType

enum class Vertical {
    RECOMMERCE,
    MOBILITY,
    REALESTATE,
    JOBS,
    UNSUPPORTED,
    ;

    companion object {
        private val recommerceMarketTypes = hashSetOf(MarketType.RECOMMERCE, MarketType.BAP, MarketType.REFURBISHED_ELECTRONICS)
        private val mobilityMarketTypes = hashSetOf(MarketType.CAR, MarketType.BOAT, MarketType.MC, MarketType.B2B)
        private val realestateMarketTypes = hashSetOf(MarketType.REALESTATE)
        private val jobsMarketTypes = hashSetOf(MarketType.JOB)
        /**
         * The ad-type sets are typed as AdType, so entries from several enums can be combined and
         * checked through one interface.
         */
        private val recommerceAdTypes = RecommerceAdType.entries.toHashSet<AdType>()
        private val mobilityAdTypes = (
            MotorAdType.entries +
                BoatAdType.entries +
                McAdType.entries +
                B2BType.entries +
                CampingAdType.entries
        ).toHashSet<AdType>()
        private val realestateAdtypes = (
            RealestateAdType.entries +
                NyByggAdType.entries
        ).toHashSet<AdType>()
        private val jobAdTypes = JobAdType.entries.toHashSet<AdType>()
        /**
         * These lists of value strings serve the String overload, and each contains call on them
         * is a linear scan.
         */
        private val recommerceAdTypeStrings = recommerceAdTypes.map { it.value }
        private val mobilityAdTypeStrings = mobilityAdTypes.map { it.value }
        private val realestateAdTypeStrings = realestateAdtypes.map { it.value }
        private val jobAdTypeStrings = jobAdTypes.map { it.value }

        /**
         * The first set that matches wins; CAR sits only in the mobility set, so it gives
         * MOBILITY.
         */
        fun fromMarketId(marketId: MarketType): Vertical =
            when {
                recommerceMarketTypes.contains(marketId) -> RECOMMERCE
                mobilityMarketTypes.contains(marketId) -> MOBILITY
                realestateMarketTypes.contains(marketId) -> REALESTATE
                jobsMarketTypes.contains(marketId) -> JOBS
                else -> UNSUPPORTED
            }

        fun fromAdType(adType: AdType): Vertical =
            when {
                recommerceAdTypes.contains(adType) -> RECOMMERCE
                mobilityAdTypes.contains(adType) -> MOBILITY
                realestateAdtypes.contains(adType) -> REALESTATE
                jobAdTypes.contains(adType) -> JOBS
                else -> UNSUPPORTED
            }

        /**
         * Matching uses exact, case-sensitive string equality, so an unknown or differently cased
         * string returns UNSUPPORTED.
         */
        fun fromAdType(adType: String): Vertical =
            when {
                recommerceAdTypeStrings.contains(adType) -> RECOMMERCE
                mobilityAdTypeStrings.contains(adType) -> MOBILITY
                realestateAdTypeStrings.contains(adType) -> REALESTATE
                jobAdTypeStrings.contains(adType) -> JOBS
                else -> UNSUPPORTED
            }
    }
}
