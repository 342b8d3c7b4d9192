/*
 * Decides whether a market entry from the backend can be shown: it needs a non-empty label and a
 * usable illustration, and each failure is logged through the composition's logger. Because it
 * reads LocalNmpLogger, it can only be called from a composable context.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.runtime.Composable

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketEmbeddedIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketExternalIconIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketExternalLogoIllustration
import com.oblera.nmp.warp.LocalNmpLogger
import com.oblera.nmp.warp.theme.WarpIconResources

import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
internal fun isMarketValidToDisplay(market: Market): Boolean {
    val logger = LocalNmpLogger.current

    // label
    val labelIsValid = market.label.isNotNullOrEmpty()
    // illustration
    val illustrationResult = market.illustration

    val illustrationValidation = when (illustrationResult) {
        is MarketEmbeddedIllustration -> {
            // An embedded icon is valid only if its name resolves in WarpIconResources, and a
            // missing name is looked up as an empty name. An unresolved name is logged here,
            // before the generic illustration error below.
            WarpIconResources.getIconByName(illustrationResult.illustrationWarpName ?: "").also {
                if (it == null) logger.e(
                    "isMarketValidToDisplay",
                    Exception("warp icon not found for id: ${illustrationResult.illustrationWarpName}"),
                )
            } != null
        }
        is MarketExternalIconIllustration -> !illustrationResult.vectorUrl.isBlank()
        is MarketExternalLogoIllustration -> isExternalAssetValid(illustrationResult)
        null -> false
    }.also {
        if (!it) {
            logger.e(
                "MarketGridNormal",
                IllegalArgumentException("received invalid market illustration from backend. WarpIcon: button will be skipped in production and shown without icon on debug"),
            )
        }
    }

    // Both checks run before they are combined, so an invalid illustration is logged even when the
    // label is also invalid. One unresolved embedded icon therefore produces three error logs.
    val marketItemIsValid = labelIsValid && illustrationValidation

    if (!marketItemIsValid) {
        logger.e(
            "MarketGridNormal",
            Exception("Invalid market item received!! item will be skipped on PROD builds"),
        )
    }
    return marketItemIsValid
}

/**
 * A logo needs both theme variants, because MarketMainIllustration picks the dark or bright URL
 * from the system theme. Blank means empty or whitespace only.
 */
private fun isExternalAssetValid(asset: MarketExternalLogoIllustration?): Boolean {
    return asset != null && !asset.darkUrl.isBlank() && !asset.brightUrl.isBlank()
}
