/*
 * Maps the hyphenated JSON keys of a condition report onto four nullable fields: three URLs and a
 * title.
 */
package com.oblera.nmp.job.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class ConditionalReport(
    @JsonProperty("report-url") val reportUrl: String?,
    @JsonProperty("naf-test-url") val nafTestUrl: String?,
    @JsonProperty("car-condition-report-url") val conditionReportUrl: String?,
    @JsonProperty("car-condition-report-title") val conditionReportTitle: String?
)
