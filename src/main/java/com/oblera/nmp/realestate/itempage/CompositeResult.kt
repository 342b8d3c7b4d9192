package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.page.RealestateData

/** What CompositeResultUseCase loads for the legacy object page: the ad view and the lookups its type needs, each null when it gave nothing. */
data class CompositeResult(
    val adViewData: AdViewData? = null,
    val newConstructionAdDetail: NewConstructionAdDetail? = null,
    val companyProfileModels: CompanyProfileModels? = null,
    val financeLinks: FinanceLinksData? = null,
    val neighborhoodProfile: NeighborhoodProfile? = null,
    val realestatePage: RealestateData? = null,
    val floorPlan: List<GalleryData>? = null,
    val lettingExternalProfile: LettingExternalProfile? = null,
)
