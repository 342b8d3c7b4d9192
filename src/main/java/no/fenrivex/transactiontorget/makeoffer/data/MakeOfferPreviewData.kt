package no.fenrivex.transactiontorget.makeoffer.data

import no.fenrivex.transactiontorget.makeoffer.api.ApiContext
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionResponse
import no.fenrivex.transactiontorget.makeoffer.api.Pages

/** The make-offer pages the previews show: an ad's flow with no steps filled in. */
val initTransactionResponseWithPriceAndStoredAddress = InitTransactionResponse(
    apiContext = ApiContext(adID = 1L),
    pages = Pages(),
)
