package no.fenrivex.transactiontorget.objectpage.fiksferdig

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Supplies one sample ShipItData for previews.
 */
class FiksFerdigViewDataProvider : PreviewParameterProvider<ShipItData> {
    override val values: Sequence<ShipItData> = sequenceOf(getShipItData())
}
