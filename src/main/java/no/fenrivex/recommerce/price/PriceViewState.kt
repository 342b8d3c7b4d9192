/*
 * Holds the price screen's state: loading status, the entered price text, optional error help text
 * and the latest prediction.
 */
package no.fenrivex.recommerce.price

import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.recommerce.price.models.PriceResult

data class PriceViewState(
    val screenState: State<Unit> = State.Loading,
    val price: String = "",
    val priceErrorHelpText: String? = null,
    val prediction: PriceResult? = null,
)
