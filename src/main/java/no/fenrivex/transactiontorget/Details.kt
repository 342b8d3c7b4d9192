package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** A seller's saved contact details: name, phone number and the address a parcel is sent from. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Details(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null,
    @JsonProperty("address") val address: String? = null,
    @JsonProperty("addressDetailString") val addressDetailString: String? = null,
    @JsonProperty("postalCode") val postalCode: String? = null,
    @JsonProperty("city") val city: String? = null,
) : Serializable
