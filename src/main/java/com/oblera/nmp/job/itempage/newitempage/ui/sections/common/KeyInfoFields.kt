package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

/** The key facts of a job ad that its page shows as pills (see toPillSpecs); a blank or null fact shows no pill. */
data class KeyInfoFields(
    val deadlineText: String? = null,
    val locationText: String? = null,
    val durationText: String? = null,
    val extentText: String? = null,
    val sectorText: String? = null,
    val positionsCount: Int? = null,
    val occupations: String? = null,
    val remoteOptions: String? = null,
    val salaryRange: String? = null,
    val workingLanguages: String? = null,
)
