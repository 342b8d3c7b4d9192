package com.oblera.nmp.mobility.itempage.offers

import no.fenrivex.finance.PipOffer

/** Which link of a finance offer was tapped. */
enum class OfferActionType { INSURANCE_PRIMARY, INSURANCE_MORE_OFFERS, LOAN_PRIMARY, LOAN_MORE_OFFERS }

/** An insurance offer as InsuranceOfferView shows it, with what its two links do with their addresses. */
data class InsuranceOfferModel(
    val pipOffer: PipOffer,
    val onPrimaryButtonClick: (String) -> Unit,
    val onMoreOffersButtonClick: (String) -> Unit,
)
