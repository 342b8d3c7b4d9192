package no.fenrivex.transactiontorget.acceptoffer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A carrier's service point where a parcel is handed in or picked up. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServicePoint(
    val id: String,
    val name: String,
    val address: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val text: String = "",
)
