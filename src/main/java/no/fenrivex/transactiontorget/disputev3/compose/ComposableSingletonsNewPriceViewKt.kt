package no.fenrivex.transactiontorget.disputev3.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds a single shared instance of the lambda below, so callers never hand Compose a new lambda
 * on each pass.
 */
internal final object `ComposableSingletons$NewPriceViewKt` {

    @Suppress("UNCHECKED_CAST")
    private val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(680172966, false, { composer: Composer, changed: Int ->
            // Bit pattern 2 in the lowest bits means nothing changed, so the group can be skipped
            if ((changed and 3) != 2 || !composer.skipping) {
                NewPriceScreen()
            } else {
                // Moves past the group's stored contents without running the body.
                composer.skipToGroupEnd()
            }
        }) as (Composer, Int) -> Unit

    internal fun getLambda_1(): (Composer, Int) -> Unit {
        return lambda_1
    }
}
