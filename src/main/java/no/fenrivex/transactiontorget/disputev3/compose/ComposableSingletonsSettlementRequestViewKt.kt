package no.fenrivex.transactiontorget.disputev3.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal final object `ComposableSingletons$SettlementRequestViewKt` {

    /**
     * The cast is unchecked because the result is viewed as a plain function type; the suppression
     * only silences that warning.
     */
    @Suppress("UNCHECKED_CAST")
    private val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(2127730430, false, { composer: Composer, changed: Int ->
            // Bit pattern 2 in the lowest bits means nothing changed, so the group can be skipped
            if ((changed and 3) != 2 || !composer.skipping) {
                SettlementRequestScreen()
            } else {
                composer.skipToGroupEnd()
            }
        }) as (Composer, Int) -> Unit

    internal fun getLambda_1(): (Composer, Int) -> Unit {
        return lambda_1
    }
}
