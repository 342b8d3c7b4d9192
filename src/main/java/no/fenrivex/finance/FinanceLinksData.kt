package no.fenrivex.finance

/**
 * The finance links of an ad's object page (`app_links/{adId}`): a loan link and an insurance
 * link, each left out when the ad has none; asked with `pipOffers`, the partners' insurance and
 * loan offers that the vehicle item page shows.
 */
data class FinanceLinksData(
    val loanLink: LinkData? = null,
    val insuranceLink: LinkData? = null,
    val insuranceOffer: PipOffer? = null,
    val loanOffer: PipOffer? = null,
)

/**
 * One finance link: the button text and its address, with the texts shown above the button.
 */
data class LinkData(
    val text: String,
    val href: String,
    val description: String? = null,
    val mainLink: Boolean = false,
    val heading: String? = null,
    val subHeading: String? = null,
)
