/*
 * Holds a job ad's application URL and its source's URL and name, all nullable.
 */
package com.oblera.nmp.job.itempage.job.source

import no.fenrivex.nam2data.AggregatedJobAdResponse

data class SourceData(
    val applicationUrl: String? = null,
    val sourceUrl: String? = null,
    val name: String? = null
) {
    /**
     * A null source leaves both sourceUrl and name null.
     */
    constructor(ad: AggregatedJobAdResponse) : this(
        applicationUrl = ad.applicationUrl,
        sourceUrl = ad.source?.url,
        name = ad.source?.name
    )
}
