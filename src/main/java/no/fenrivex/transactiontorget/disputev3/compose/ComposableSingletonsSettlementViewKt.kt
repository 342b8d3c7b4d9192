package no.fenrivex.transactiontorget.disputev3.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal final object `ComposableSingletons$SettlementViewKt` {

    @Suppress("UNCHECKED_CAST")
    private val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(1930611786, false, { composer: Composer, changed: Int ->
            // Bit pattern 2 in the lowest bits means nothing changed, so the group can be skipped
            if ((changed and 3) != 2 || !composer.skipping) {
                Dispute_v3_asset {
                }
            } else {
                // Skipping still has to move past this group so the composer stays aligned with
                // what it stored before.
                composer.skipToGroupEnd()
            }
        }) as (Composer, Int) -> Unit

    internal fun getLambda_1(): (Composer, Int) -> Unit {
        return lambda_1
    }
}
