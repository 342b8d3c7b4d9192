/*
 * Keeps one composable lambda in this object that draws Address with fixed sample location data,
 * so callers reuse that instance instead of building a new one.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import no.fenrivex.nam2data.AdLocation

object `ComposableSingletons$AddressKt` {
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$-1738516772`: @Composable () -> Unit = composableLambdaInstance(
        -1738516772,
        false,
    ) @Composable {
        // The trailing lambda is empty, so that callback does nothing here.
        Address(
            location = AdLocation(
                null,
                "01530",
                null,
                "Urjala, Urjala Asemanseutu-Hanhisuo, Pirkanmaa",
                null,
            ),
        ) {}
    } as @Composable () -> Unit
}
