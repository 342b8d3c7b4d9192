package com.oblera.nmp.kyc.ui.bankaccountinput

/** A bank account's country, by its ISO 3166 code (the manual input's previews name it). */
enum class Country(val countryCode: CountryCode) {
    NORWAY(CountryCode("NO")),
}

data class CountryCode(val code: String)
