/*
 * Feeds Compose previews one MakeOfferPageData, converted from the response value
 * initTransactionResponseWithPriceAndStoredAddress by the private mapper below.
 */
package no.fenrivex.transactiontorget.makeoffer.data

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionResponse

class MakeOfferPageDataProvider : PreviewParameterProvider<MakeOfferPageData> {
    override val values: Sequence<MakeOfferPageData> = sequenceOf(
        initTransactionResponseWithPriceAndStoredAddress.toMakeOfferPageData()
    )

    /**
     * Arguments are passed by position, so their order must match the MakeOfferPageData
     * constructor: context, bid, contact, delivery, shipping, insurance, summary, then validation.
     */
    private fun InitTransactionResponse.toMakeOfferPageData(): MakeOfferPageData {
        return MakeOfferPageData(
            apiContext,
            pages.bidPage,
            pages.contactDetails,
            pages.deliveryPage,
            pages.shipping,
            pages.insurance,
            pages.summary,
            validation
        )
    }
}
