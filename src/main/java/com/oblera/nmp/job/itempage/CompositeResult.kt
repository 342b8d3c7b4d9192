/*
 * Holds the parts of a job ad page that are fetched together; every part defaults to null, so a
 * caller fills in only those its request path returned.
 */
package com.oblera.nmp.job.itempage

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.job.itempage.results.ObjectResults
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.nam2data.AdViewData

data class CompositeResult(
    val objectResults: ObjectResults? = null,
    val adViewData: AdViewData? = null,
    val breadcrumbListData: AdBreadcrumbListData? = null,
    val companyProfileModels: CompanyProfileModels? = null
)
