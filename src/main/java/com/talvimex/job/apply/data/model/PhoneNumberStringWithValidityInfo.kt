package com.talvimex.job.apply.data.model

import com.talvimex.job.apply.utils.ValidityData

/** The applicant's phone number: its calling code and number, with the outcome of its last check (none before one ran). */
data class PhoneNumberStringWithValidityInfo(
    val plusSign: String = "+",
    val prefix: String = "",
    val number: String = "",
    val validityData: ValidityData? = null,
)
