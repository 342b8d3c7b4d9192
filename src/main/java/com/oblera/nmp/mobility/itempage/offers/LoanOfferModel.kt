package com.oblera.nmp.mobility.itempage.offers

import no.fenrivex.finance.PipLoanExample
import no.fenrivex.finance.PipOffer
import no.fenrivex.finance.PipOfferButton

/** A loan offer as LoanOfferView shows it, with what its two links do with their addresses. */
data class LoanOfferModel(
    val pipOffer: PipOffer,
    val onPrimaryButtonClick: (String) -> Unit,
    val onMoreOffersButtonClick: (String) -> Unit,
)

/** The loan offer LoanOfferView's preview shows. */
internal val previewPipOffer = PipOffer(
    title = "Car loan",
    logoHref = "https://logo.example/logo",
    logoBgColor = "#000000",
    logoAlt = "Logo",
    primaryButton = PipOfferButton("Apply for a loan", "https://loan.example/apply"),
    moreOffersButton = PipOfferButton("See more offers", "https://loan.example/offers"),
    loanExample = PipLoanExample("2 500 kr/month", "Effective rate 8 %"),
)
