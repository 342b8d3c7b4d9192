package com.oblera.nmp.job.search.featureflags

/** The job search switches; both are off unless the app turns them on (the new search also by the setting "nmp.job.newSearch"). */
class JobFeatureFlags(
    val isJobNewSearchEnabled: Boolean = System.getProperty("nmp.job.newSearch").toBoolean(),
    private val jobNewSearchAiSummaryEnabled: Boolean = false,
) {
    fun isJobNewSearchAiSummaryEnabled(): Boolean = jobNewSearchAiSummaryEnabled
}
