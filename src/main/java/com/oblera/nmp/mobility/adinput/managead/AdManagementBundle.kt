package com.oblera.nmp.mobility.adinput.managead

import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessStepDto
import no.fenrivex.trust.core.model.TradeReviewAction

/**
 * What the vehicle ad management page shows: the ad's summary with its actions, the older user-ad endpoint's status
 * and upsale action, its statistics, the trade review row, the sales process's current step and the upsale products.
 */
data class AdManagementBundle(
    val summary: AdSummaryResult,
    val legacyActions: LegacyAdActions? = null,
    val stats: AdStatisticsResult? = null,
    val reviewAction: TradeReviewAction? = null,
    val currentSalesProcess: SalesProcessStepDto? = null,
    val selectedProducts: List<SelectedProductUIModel> = emptyList(),
    val unselectedProducts: List<UnselectedProductItemUIModel> = emptyList(),
)
