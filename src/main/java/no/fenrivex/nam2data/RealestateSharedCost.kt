package no.fenrivex.nam2data

import java.io.Serializable

/** The monthly shared cost of a real-estate sale ad. */
data class RealestateSharedCost(
    val amount: Int? = null,
) : Serializable
