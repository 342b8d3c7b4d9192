/*
 * Supplies one sample ShipItData, built by getShipItData, as the only parameter value for Compose
 * previews.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import no.fenrivex.transactiontorget.objectpage.fiksferdig.ShipItData
import no.fenrivex.transactiontorget.objectpage.fiksferdig.getShipItData
import kotlin.sequences.sequenceOf

class ShipItViewDataProvider : PreviewParameterProvider<ShipItData> {
    override val values: Sequence<ShipItData> = sequenceOf(getShipItData())
}
