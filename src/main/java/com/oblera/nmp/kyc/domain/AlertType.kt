/*
 * Lists alert severities read from lowercase JSON names.
 */
package com.oblera.nmp.kyc.domain

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class AlertType {
    @JsonProperty("negative")
    Negative,

    @JsonProperty("positive")
    Positive,

    @JsonProperty("warning")
    Warning,

    /**
     * Info is the fallback for an unmatched string when Jackson's read-unknown-as-default feature
     * is enabled.
     */
    @JsonProperty("info")
    @JsonEnumDefaultValue
    Info
}
