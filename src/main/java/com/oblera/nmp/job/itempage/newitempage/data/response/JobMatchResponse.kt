package com.oblera.nmp.job.itempage.newitempage.data.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.job.itempage.data.response.Tip

@JsonIgnoreProperties(ignoreUnknown = true)
data class JobMatchResponse(@JsonProperty("data") val data: JobMatchData?)

@JsonIgnoreProperties(ignoreUnknown = true)
data class JobMatchData(@JsonProperty("jobMatch") val jobMatch: JobMatch?)

/** How well a profile fits an ad: a score of 0 to 100, a verdict, what speaks for it and tips. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JobMatch(
    @JsonProperty("score") val score: Int?,
    @JsonProperty("verdict") val verdict: JobMatchVerdict?,
    @JsonProperty("positives") val positives: List<String>?,
    @JsonProperty("tips") val tips: List<Tip>?,
)

enum class JobMatchVerdict {
    QUALIFIED,
    NOT_QUALIFIED,
    UNDECIDED,
}
