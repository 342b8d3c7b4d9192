package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class UserStatus {

    /**
     * Unrecognised server values read as PRESENT when Jackson's default-enum feature is enabled.
     */
    @JsonEnumDefaultValue
    @JsonProperty("PRESENT")
    PRESENT,

    @JsonProperty("UNKNOWN")
    UNKNOWN
}
