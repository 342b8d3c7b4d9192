/*
 * Groups the data for the ad-management screen: a required ad summary, several optional parts
 * fetched separately, and two product lists for an upsale section.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UnselectedProductItemUIModel

import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.transactionmotor.salesprocess.SaleProcessEntriesResponse
import no.fenrivex.trust.core.model.TradeReviewAction

data class AdManagementBundle(
    @JsonProperty val summary: AdSummaryResult,
    @JsonProperty val legacyActions: LegacyAdActions? = null,
    @JsonProperty val stats: AdStatisticsResult? = null,
    @JsonProperty val reviewAction: TradeReviewAction? = null,
    @JsonProperty val saleProcessEntries: List<SaleProcessEntriesResponse>? = null,
    @JsonProperty val transactionStatusLink: SeeStatusAction? = null,
    val selectedProducts: List<SelectedProductUIModel> = emptyList(),
    val unselectedProducts: List<UnselectedProductItemUIModel> = emptyList()
)
