package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The user's data as the bank report gives it and as the report step submits it; a field the user
 * left blank is null.
 */
data class KycData(
    @JsonProperty("firstName") val firstName: String? = null,
    @JsonProperty("lastName") val lastName: String? = null,
    @JsonProperty("dateOfBirth") val dateOfBirth: String? = null,
    @JsonProperty("streetAddress") val streetAddress: String? = null,
    @JsonProperty("postalCode") val postalCode: String? = null,
    @JsonProperty("city") val city: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null,
    @JsonProperty("emailAddress") val emailAddress: String? = null,
    @JsonProperty("bankAccountNumber") val bankAccountNumber: String? = null,
)
