package no.fenrivex.recommerce.adinput.managead

import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.trust.core.model.TradeReviewAction

/**
 * What the recommerce ad management page shows: the ad's summary with its actions, the older user-ad endpoint's
 * status and upsale action, its statistics, the trade review row, the transaction status link and the upsale
 * products (bought and still to buy).
 */
data class AdManagementBundle(
    val summary: AdSummaryResult,
    val legacyActions: LegacyAdActions? = null,
    val stats: AdStatisticsResult? = null,
    val reviewAction: TradeReviewAction? = null,
    val transactionStatusLink: SeeStatusAction? = null,
    val selectedProducts: List<SelectedProductUIModel> = emptyList(),
    val unselectedProducts: List<UnselectedProductItemUIModel> = emptyList(),
)
