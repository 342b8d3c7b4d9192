/*
 * Holds one job ad as read from JSON by Jackson, with every field nullable, and derives display
 * strings, an easy-apply flag and a search key from those fields. The helpers only read properties
 * and share no mutable state, so they can be called in any order.
 */
package com.oblera.nmp.job.itempage.data.response

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import no.ralrizo.search.commons.SearchKey

/**
 * Each property is bound to the JSON key of the same name, so any field may be null and callers
 * must handle that.
 */
@StabilityInferred(parameters = 0)
data class JobAd(
    @JsonProperty("additionalAddresses") val additionalAddresses: List<Address>?,
    @JsonProperty("additionalImages") val additionalImages: List<ImageEntry>?,
    @JsonProperty("applicationDeadline") val applicationDeadline: ApplicationDeadline?,
    @JsonProperty("applicationUrl") val applicationUrl: String?,
    @JsonProperty("company") val company: Company?,
    @JsonProperty("compensation") val compensation: Compensation?,
    @JsonProperty("contact") val contact: List<Contact>?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("duration") val duration: IdValuePair?,
    @JsonProperty("employmentType") val employmentType: IdValuePair?,
    @JsonProperty("heading") val heading: String?,
    @JsonProperty("industry") val industry: List<IdValuePair>?,
    @JsonProperty("jobTitle") val jobTitle: String?,
    @JsonProperty("jobType") val jobType: String?,
    @JsonProperty("keywords") val keywords: List<String>?,
    @JsonProperty("labels") val labels: List<Label>?,
    @JsonProperty("leadershipCategory") val leadershipCategory: IdValuePair?,
    @JsonProperty("location") val location: Location?,
    @JsonProperty("logo") val logo: ImageEntry?,
    @JsonProperty("mainImage") val mainImage: MainImage?,
    @JsonProperty("noOfPositions") val noOfPositions: Int?,
    @JsonProperty("occupations") val occupations: List<IdValuePair>?,
    @JsonProperty("remoteOption") val remoteOption: List<IdValuePair>?,
    @JsonProperty("sector") val sector: IdValuePair?,
    @JsonProperty("segment") val segment: String?,
    @JsonProperty("skills") val skills: List<Skill>?,
    @JsonProperty("video") val video: Video?,
    @JsonProperty("workingLanguage") val workingLanguage: List<String>?
) : AdData() {
    fun getRemoteOptionsToDisplay(): String? {
        // Drops null and blank values before joining, e.g. values "Hybrid", " " and null give
        // "Hybrid"; if nothing remains the result is null, not an empty string.
        return remoteOption?.mapNotNull { it.value?.takeIf { it.isNotBlank() } }
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString(", ")
    }

    // Falls back to an empty string when location or its postal name is null.
    fun getLocationToDisplay() = location?.postalName ?: ""

    // True only if some label's type equals the easy-apply value; a null label list gives false.
    fun getEasyApply() = labels?.any { it.type == AdLabel.EASY_APPLY.value } ?: false

    // Null for a missing or empty list; unlike remote options, blank entries are kept.
    fun getWorkingLanguagesToDisplay() =
        workingLanguage?.takeIf { it.isNotEmpty() }?.joinToString(", ")

    val getSearchKey: SearchKey
        get() {
            // A null or unrecognised job type falls back to the full-time key, so an unknown type
            // searches as full-time.
            return when (jobType) {
                "FULLTIME" -> SearchKey.SEARCH_ID_JOB_FULLTIME
                "PARTTIME" -> SearchKey.SEARCH_ID_JOB_PARTTIME
                "MANAGEMENT" -> SearchKey.SEARCH_ID_JOB_MANAGEMENT
                "AGGREGATED" -> SearchKey.SEARCH_ID_JOB_AGGREGATED
                else -> SearchKey.SEARCH_ID_JOB_FULLTIME
            }

        }
}
