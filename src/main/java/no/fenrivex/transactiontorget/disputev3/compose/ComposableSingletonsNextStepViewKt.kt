/*
 * Keeps two composable lambdas as single shared instances, each made once when the object is first
 * accessed and handed out through its getter. Each one renders Dispute_v3_asset with an empty
 * trailing block, unless the composer is skipping and the change bits show no change.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal final object `ComposableSingletons$NextStepViewKt` {

    @Suppress("UNCHECKED_CAST")
    private val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(-1437605563, false, { composer: Composer, changed: Int ->
            // Bit pattern 2 in the lowest bits means nothing changed, so the group can be skipped
            if ((changed and 3) != 2 || !composer.skipping) {
                Dispute_v3_asset {
                }
            } else {
                composer.skipToGroupEnd()
            }
        }) as (Composer, Int) -> Unit

    /**
     * Identical in behaviour to lambda_1; its distinct key keeps it a separate group from lambda_1
     * in composition.
     */
    @Suppress("UNCHECKED_CAST")
    private val lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-263750030, false, { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !composer.skipping) {
                Dispute_v3_asset {
                }
            } else {
                composer.skipToGroupEnd()
            }
        }) as (Composer, Int) -> Unit

    internal fun getLambda_1(): (Composer, Int) -> Unit {
        // Every call yields this one stored instance.
        return lambda_1
    }

    internal fun getLambda_2(): (Composer, Int) -> Unit {
        return lambda_2
    }
}
