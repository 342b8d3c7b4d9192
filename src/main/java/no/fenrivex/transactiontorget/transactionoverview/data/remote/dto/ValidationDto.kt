package no.fenrivex.transactiontorget.transactionoverview.data.remote.dto

import no.fenrivex.transactiontorget.ValidationRules

/** The rules the saved address's fields are checked by. */
data class ValidationDto(
    val streetRules: ValidationRules? = null,
    val postalCodeRules: ValidationRules? = null,
    val nameRules: ValidationRules? = null,
    val phoneRules: ValidationRules? = null,
)
