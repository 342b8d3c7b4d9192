package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.finance.FinanceLinksData
import retrofit2.Response
import unnamed.MobilityAdResponse

/**
 * What the vehicle item page loads for its ad before it renders: the ad view, the dealer's company
 * profile (its response: 204 when the ad has the new company profile), the breadcrumbs, the
 * transaction journey's banner and the finance partners' offers; each but the ad is null when it
 * can't be had.
 */
class CompositeResult(
    val mobilityAdResponse: MobilityAdResponse,
    val companyProfile: Response<CompanyProfile>?,
    val breadcrumbs: AdBreadcrumbListData?,
    val tjmBanner: TjmBannerData?,
    val financeLinks: FinanceLinksData?,
)
