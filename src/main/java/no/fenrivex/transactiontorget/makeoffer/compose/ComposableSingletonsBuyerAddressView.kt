/*
 * Keeps one shared composable lambda that shows the no-shipping-provider screen with do-nothing
 * back and next callbacks and no error state.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

@Suppress("detekt")
internal object `ComposableSingletons$BuyerAddressViewKt` {
    /**
     * The PaddingValues argument is ignored, and the scroll state is remembered inside the lambda,
     * so each place that composes it keeps its own.
     */
    internal val `lambda$_1806817470`: @Composable (PaddingValues) -> Unit = {
        NoShippingProviderView(
            verticalScrollState = rememberScrollState(),
            onBackClick = { },
            onNextClick = { },
            errorState = null,
        )
    }
}
