package no.fenrivex.nam2data

import java.io.Serializable

/** The prices of a real-estate sale ad as the ad view gives them, in [currency] (null: no symbol). */
data class RealestatePrice(
    val currency: String? = null,
    val total: Int? = null,
    val pricePerUnit: Int? = null,
    val collectiveDebt: Int? = null,
    val salesCostSum: Int? = null,
    val estateTax: Int? = null,
    val taxValue: Int? = null,
    val municipalFees: Int? = null,
    val suggestion: Int? = null,
    val estimatedValue: Int? = null,
    val collectiveAssets: Int? = null,
) : Serializable
