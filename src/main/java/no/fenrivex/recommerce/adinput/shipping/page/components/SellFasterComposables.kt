/*
 * Previews the sell-faster components: two RewardCards, stacked to contrast an available reward
 * with one in use, and a SellerPaysForShipping toggle that is switched on. All callbacks are
 * no-ops.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

internal val rewardCardsPreview = @Composable {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This card is not in use and omits isUsed, so that parameter keeps its default.
        RewardCard(
            title = "Free shipping for the buyer",
            description = "Can only be used once.",
            expiryDate = "Valid until 14.07.2025",
            isInUse = false,
            onSelected = {},
            generalTermsAndConditionLink = "Rewards",
        )
        // A space2 gap separates the two card states.
        Spacer(Modifier.height(WarpTheme.dimensions.space2))
        // This card sets both isInUse and isUsed to true and puts a status text in the expiry
        // slot.
        RewardCard(
            title = "Free shipping for the buyer",
            description = "Can only be used once.",
            expiryDate = "In Use",
            isInUse = true,
            isUsed = true,
            onSelected = {},
            generalTermsAndConditionLink = "Belønninger",
        )
    }
}

/**
 * The toggle is on, so the preview shows the seller-pays state with both info lines.
 */
internal val sellerPaysForShippingPreview = @Composable {
    SellerPaysForShipping(
        callToAction = "Betal fraktkostnaden",
        infoLine1 = "Dette kan føre til raskere salg. Vi trekker fraktprisen fra kjøpsprisen.",
        infoLine2 = "Frakten koster opptil 0 kr. Din totale utbetaling vil bli fra 111 kr",
        sellerPaysForShipping = true,
        onChanged = {}
    )
}
