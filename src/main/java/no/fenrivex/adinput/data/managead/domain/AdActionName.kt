package no.fenrivex.adinput.data.managead.domain

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/** The name of an action the user may take on one of his ads. */
enum class AdActionName {
    EDIT,
    DELETE,
    DISPOSE,
    UNDISPOSE,
    PAUSE,
    PLAY,
    OBJECT_PAGE,
    TRUST_REVIEW,
    SMIDIG_BANK_ID,

    @JsonEnumDefaultValue
    UNKNOWN,
}
