/*
 * Supplies the legal text for job search as four sections, each pairing a title and a body string
 * resource: placement, relevancy, published and distance. The relevancy body is the only one whose
 * resource name ends in _jobs rather than _shared.
 */
package com.oblera.nmp.job.search.legal

import com.oblera.nmp.foundation.search.legal.LegalSection
import com.oblera.nmp.foundation.search.legal.LegalText
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.job.search.R

internal class JobSearchLegalTextProvider : LegalTextProvider {
    /**
     * Builds a new LegalText on every call, holding resource ids rather than resolved strings, so
     * resolving them is left to the screen that shows them.
     */
    override fun getLegalText(): LegalText = LegalText(
        listOf(
            LegalSection(
                title = R.string.job_disclaimer_placement_title,
                body = R.string.job_disclaimer_placement_body_shared,
            ),
            LegalSection(
                title = R.string.job_disclaimer_relevancy_title,
                body = R.string.job_disclaimer_relevancy_body_jobs,
            ),
            LegalSection(
                title = R.string.job_disclaimer_published_title,
                body = R.string.job_disclaimer_published_body_shared,
            ),
            LegalSection(
                title = R.string.job_disclaimer_distance_title,
                body = R.string.job_disclaimer_distance_body_shared,
            ),
        ),
    )
}
