package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class UserStatus {

    @JsonProperty("PRESENT")
    PRESENT,

    /**
     * Unrecognised server values read as UNKNOWN when Jackson's default-enum feature is enabled.
     */
    @JsonEnumDefaultValue
    @JsonProperty("UNKNOWN")
    UNKNOWN
}
