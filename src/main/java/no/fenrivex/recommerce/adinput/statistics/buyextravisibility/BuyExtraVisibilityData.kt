package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import no.fenrivex.android.domain.AdInType

/** The products a listing's ad can still buy, and the page's action that orders the picked ones. */
data class BuyExtraVisibilityData(
    val adId: Long,
    val adType: AdInType,
    val unselectedProducts: List<UnselectedProductItemUIModel>,
    val action: Action,
) {
    data class Action(val label: String)
}

/** A product on the page with whether the user has picked it. */
data class SelectableProductItem(
    val product: UnselectedProductItemUIModel,
    val isSelected: Boolean,
)

sealed interface BuyExtraVisibilityClickEvent {
    data object Retry : BuyExtraVisibilityClickEvent

    /** The picked products' specification urns, in the order shown. */
    data class ToPaymentClicked(val context: Context, val specificationUrns: List<String?>) : BuyExtraVisibilityClickEvent
}
