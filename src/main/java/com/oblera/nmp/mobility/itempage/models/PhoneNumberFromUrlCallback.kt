package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The dealer's phone number, as the company profile's phone-number callback URL answers it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneNumberFromUrlCallback(
    @JsonProperty("phoneNumber") val phoneNumber: String? = null,
)
