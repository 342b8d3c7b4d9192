package no.fenrivex.transactiontorget.makeoffer.compose.states

/** The buyer's street address field: the KYC flow's address field, checked the same way. */
typealias AddressState = com.oblera.nmp.kyc.AddressState
