/*
 * Keeps one composable lambda that calls FraudLinks with an empty trailing lambda; it is created
 * once with a fixed key and reused from this object.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$FraudLinksKt` {
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$1407434600`: @Composable () -> Unit = composableLambdaInstance(
        1407434600,
        false,
    ) @Composable {
        FraudLinks {}
    } as @Composable () -> Unit
}
