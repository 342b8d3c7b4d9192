package no.fenrivex.realestate.finance

import no.fenrivex.finance.FinanceLinksData

/**
 * The finance links section of a homes-for-sale page: the ad's loan and insurance links
 * ([financeLinksData]), whether its ownership history and price statistics links show, and where
 * a tap on each goes ([navigation]).
 */
class FinanceLinksModel(
    val financeLinksData: FinanceLinksData,
    val adId: Long,
    val showOwnershipHistory: Boolean,
    val showPriceStatistics: Boolean,
    private val navigation: (FinanceLinkDestination) -> Unit,
) {
    fun openLoanLink(url: String) = navigation(FinanceLinkDestination.Loan(url))

    fun openInsuranceLink(url: String) = navigation(FinanceLinkDestination.Insurance(url))

    fun openOwnershipHistory(adId: String) = navigation(FinanceLinkDestination.OwnershipHistory(adId))

    fun openPriceStatistics(adId: String) = navigation(FinanceLinkDestination.PriceStatistics(adId))
}

/** Where a finance link leads: the loan or insurance offer's page, or the ad's ownership history or price statistics. */
sealed interface FinanceLinkDestination {
    data class Loan(val url: String) : FinanceLinkDestination
    data class Insurance(val url: String) : FinanceLinkDestination
    data class OwnershipHistory(val adId: String) : FinanceLinkDestination
    data class PriceStatistics(val adId: String) : FinanceLinkDestination
}
