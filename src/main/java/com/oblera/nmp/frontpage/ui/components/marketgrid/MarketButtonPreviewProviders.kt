/*
 * Provides sample markets to Compose previews. Three subclasses reuse the same two markets so that
 * each button variant's preview can name its own provider.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketEmbeddedIllustration

/** The markets the market button previews render: one in-app, one opening outside the app. */
open class MarketButtonPreviewProvider : PreviewParameterProvider<Market> {
    /**
     * The two markets differ in the boolean flag and in the destination: only the second carries a
     * URL.
     */
    override val values = sequenceOf(
        Market("furniture", MarketEmbeddedIllustration("sofa"), false, "Furniture", MarketDestination(null, null, null), null),
        Market("travel", MarketEmbeddedIllustration("airplane"), true, "Travel", MarketDestination(null, "https://example.com", null), null),
    )
}

/**
 * These classes are empty; each adds only a distinct class name.
 */
class MarketButtonExpandedPreviewProvider : MarketButtonPreviewProvider()
class MarketButtonLabelCollapsedPreviewProvider : MarketButtonPreviewProvider()
class MarketButtonIconCollapsedPreviewProvider : MarketButtonPreviewProvider()
