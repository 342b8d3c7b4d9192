package com.oblera.nmp.job.search.featureflags

/** The job search switches; both are off unless the app turns them on. */
class JobFeatureFlags(
    val isJobNewSearchEnabled: Boolean = false,
    private val jobNewSearchAiSummaryEnabled: Boolean = false,
) {
    fun isJobNewSearchAiSummaryEnabled(): Boolean = jobNewSearchAiSummaryEnabled
}
