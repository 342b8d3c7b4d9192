package no.fenrivex.finance

/**
 * A finance partner's offer shown on an object page (an insurance or a loan): its title, the
 * partner's logo, its selling points, its two links and, for a loan, the loan example.
 */
data class PipOffer(
    val title: String,
    val logoHref: String,
    val logoBgColor: String,
    val logoAlt: String,
    val usps: List<String>? = null,
    val primaryButton: PipOfferButton,
    val moreOffersButton: PipOfferButton,
    val loanExample: PipLoanExample? = null,
)

/** A link of an offer: its text and the address it opens. */
data class PipOfferButton(val text: String, val href: String)

/** A loan offer's example: the monthly payment and the disclosure text the law asks for. */
data class PipLoanExample(
    val monthlyPaymentText: String? = null,
    val disclosureText: String? = null,
)
