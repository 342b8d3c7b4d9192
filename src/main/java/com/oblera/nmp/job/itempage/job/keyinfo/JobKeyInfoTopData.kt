/*
 * Nullable application deadline, job title and company name for the header; all default to null.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

import no.fenrivex.nam2data.ApplicationDeadline

data class JobKeyInfoTopData(
    val applicationDeadline: ApplicationDeadline? = null,
    val jobTitle: String? = null,
    val companyName: String? = null
)
