/*
 * Gives the Compose previews of the buy-extra-visibility page every state it can show: Loading, an
 * Error with no cause, and Success with two priced products.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.foundation.adinput.managead.upsale.ProductContextPrice
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import no.fenrivex.android.domain.AdInType
import no.fenrivex.ui.components.compose.result.State

/** The page's states for its previews: loading, a failure, and two products under the ad's base product. */
class BuyExtraVisibilityScreenPreviewStateProvider : PreviewParameterProvider<State<BuyExtraVisibilityData>> {
    /**
     * Both preview products share this as their baseProduct, with its selected flag true.
     */
    private val base = BaseProduct(heading = "Published", description = "Your ad is visible for 30 days", selected = true)

    /**
     * The second product has a null description, so the previews cover a product without one.
     */
    override val values: Sequence<State<BuyExtraVisibilityData>> = sequenceOf(
        State.Loading,
        State.Error(),
        State.Success(
            BuyExtraVisibilityData(
                adId = 1,
                adType = AdInType.RECOMMERCE,
                unselectedProducts = listOf(
                    UnselectedProductItemUIModel("Bump", "Moves the ad to the top again", "urn:product:1", ProductContextPrice(49, "49 kr"), baseProduct = base),
                    UnselectedProductItemUIModel("Top of the search", null, "urn:product:2", ProductContextPrice(149, "149 kr"), baseProduct = base),
                ),
                action = BuyExtraVisibilityData.Action("Buy extra visibility"),
            ),
        ),
    )
}
