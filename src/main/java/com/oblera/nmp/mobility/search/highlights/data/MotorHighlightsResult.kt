package com.oblera.nmp.mobility.search.highlights.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.search.highlights.domain.Highlight

/** The highlights service's answer: the highlights of each asked ad, by ad id (an ad without any is missing). */
data class MotorHighlightsResult(
    @JsonProperty("highlights") val highlights: Map<String, List<Highlight>> = emptyMap(),
)
