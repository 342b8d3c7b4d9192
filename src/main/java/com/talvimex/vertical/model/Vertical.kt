/*
 * Defines the verticals and maps several identifiers onto them: a name string, a market type, an
 * ad type object or string, and a nullable ad-in type. Each mapper tests membership in four
 * externally defined groups in a fixed order (recommerce, mobility, real estate, jobs). It falls
 * back to UNSUPPORTED when none matches, so lookups never throw or return null.
 */
package com.talvimex.vertical.model

import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.domain.jobAdInTypes
import no.fenrivex.android.domain.motorAdInTypes
import no.fenrivex.android.domain.realEstateAdInTypes
import no.fenrivex.android.domain.recommerceAdInTypes
import no.fenrivex.android.domain.AdInType
import no.fenrivex.nam2data.AdType
import no.fenrivex.nam2data.AdTypes

enum class Vertical {
    RECOMMERCE, MOBILITY, REALESTATE, JOBS, UNSUPPORTED;

    companion object {

        /**
         * Built once from all entries and keyed by the exact upper-case constant names.
         */
        private val verticalMap = entries.associateBy { it.name }

        fun parse(vertical: String): Vertical {
            // Matching ignores case, so "realestate" and "RealEstate" both give REALESTATE. Text
            // such as "real_estate" or any unknown name gives UNSUPPORTED, as does "unsupported"
            // itself.
            return verticalMap[vertical.uppercase()] ?: UNSUPPORTED
        }

        fun fromMarketId(marketId: MarketType): Vertical {
            // The first group containing the market wins, so a market listed in two groups
            // resolves to the earlier vertical.
            if (MarketType.recommerceMarketTypes.contains(marketId)) {
                return RECOMMERCE
            }
            if (MarketType.mobilityMarketTypes.contains(marketId)) {
                return MOBILITY
            }
            if (MarketType.realestateMarketTypes.contains(marketId)) {
                return REALESTATE
            }
            if (MarketType.jobsMarketTypes.contains(marketId)) {
                return JOBS
            }
            return UNSUPPORTED
        }

        fun fromAdType(adType: AdType): Vertical {
            if (AdTypes.recommerceAdTypes.contains(adType)) {
                return RECOMMERCE
            }
            if (AdTypes.mobilityAdTypes.contains(adType)) {
                return MOBILITY
            }
            if (AdTypes.realestateAdtypes.contains(adType)) {
                return REALESTATE
            }
            if (AdTypes.jobAdTypes.contains(adType)) {
                return JOBS
            }
            return UNSUPPORTED
        }

        /**
         * Unlike parse, this is an exact, case-sensitive match against the ad type string groups.
         */
        fun fromAdType(adType: String): Vertical {
            if (AdTypes.recommerceAdTypeStrings.contains(adType)) {
                return RECOMMERCE
            }
            if (AdTypes.mobilityAdTypeStrings.contains(adType)) {
                return MOBILITY
            }
            if (AdTypes.realestateAdTypeStrings.contains(adType)) {
                return REALESTATE
            }
            if (AdTypes.jobAdTypeStrings.contains(adType)) {
                return JOBS
            }
            return UNSUPPORTED
        }

        /**
         * Null is accepted and is tested against the groups like any other value. Here MOBILITY
         * comes from the motor group.
         */
        fun fromAdInType(adInType: AdInType?): Vertical {
            if (recommerceAdInTypes.contains(adInType)) {
                return RECOMMERCE
            }
            if (motorAdInTypes.contains(adInType)) {
                return MOBILITY
            }
            if (realEstateAdInTypes.contains(adInType)) {
                return REALESTATE
            }
            if (jobAdInTypes.contains(adInType)) {
                return JOBS
            }
            return UNSUPPORTED
        }
    }
}
