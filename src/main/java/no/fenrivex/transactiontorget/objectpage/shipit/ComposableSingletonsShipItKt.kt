/*
 * Holds a reusable composable lambda that renders BuyerProtection with placeholder texts and an
 * empty trailing lambda.
 */
package no.fenrivex.transactiontorget.objectpage.shipit

import androidx.compose.runtime.Composable

internal object ComposableSingletonsShipItKt {

    val lambda: @Composable () -> Unit = {
            BuyerProtection(
                title = "title",
                description = "description",
                linkText = "linkText"
            ) {}
    }
}
