/*
 * Display formatters for strings: two phone helpers built on libphonenumber that return the input
 * unchanged on any exception, and an IBAN grouper.
 */
package com.oblera.nmp.inputvalidation

import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * With a null default region, parse needs a leading + and country code; otherwise it throws and
 * the input comes back unchanged.
 */
fun String.formatPhoneNumberWithoutCountryCode(): String {
    val util = PhoneNumberUtil.getInstance()
    return try {
        util.formatInOriginalFormat(
            /* number = */ util.parse(this, null),
            /* regionCallingFrom = */ util.getRegionCodeForCountryCode(util.getCountryCodeForRegion("FI")),
        )
    } catch (_: Exception) {
        this
    }
}

fun String.formatPhoneNumberWithCountryCode(): String {
    val util = PhoneNumberUtil.getInstance()
    return try {
        util.getCountryCodeForRegion("FI")
            .toString()
            .filter { !it.isWhitespace() }
            .let {
                "+$it$this"
            }.filter { !it.isWhitespace() }
    } catch (_: Exception) {
        this
    }
}

/**
 * Inserts a space after every four characters, so "ABCDEFGHIJ" becomes "ABCD EFGH IJ".
 */
fun String.formatAsIban(): String {
    return this
        .chunked(4)
        .joinToString(" ")
}
