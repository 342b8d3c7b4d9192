/*
 * Builds an InsurancePriceModel from optional FinanceData, yielding a model only when both
 * insurance fields it needs are present.
 */
package com.oblera.nmp.mobility.itempage.offers

import unnamed.FinanceData

data class InsurancePriceModel(
    val primaryCTA: String,
    val url: String,
    val description: String?,
) {
    companion object {
        /**
         * Returns null if financeData, its insurance primaryCTA or its insurance marketplace link
         * is null; description may still be null in a returned model.
         */
        fun from(financeData: FinanceData?): InsurancePriceModel? {
            return financeData?.language?.insurance?.primaryCTA?.let { primaryCTA ->
                financeData.links?.insurance?.marketplace?.let { insuranceMarketplaceLink ->
                    InsurancePriceModel(
                        primaryCTA = primaryCTA,
                        url = "https://www.tori.fi/$insuranceMarketplaceLink",
                        description = financeData.language?.insurance?.description,
                    )
                }
            }
        }
    }
}
