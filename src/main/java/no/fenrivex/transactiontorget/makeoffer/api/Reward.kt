package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A reward (a discount offer) the buyer may apply to the purchase, with the icon its card shows. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Reward(
    val id: String,
    val title: String,
    val text: String? = null,
    val subText: String? = null,
    val appliedText: String? = null,
    val icon: String = "",
) : java.io.Serializable
