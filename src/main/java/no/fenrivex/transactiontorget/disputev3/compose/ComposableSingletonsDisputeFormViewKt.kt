/*
 * Holds two composable lambdas as shared instances, each built once when the object is first used
 * and returned by its getter. Both draw Dispute_v3_asset with an empty trailing block, or skip
 * their group when the composer reports that nothing changed.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal final object `ComposableSingletons$DisputeFormViewKt` {

    @Suppress("UNCHECKED_CAST")
    private val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(1910392374, false, { composer: Composer, changed: Int ->
            // Bit pattern 2 in the lowest bits means nothing changed, so the group can be skipped
            if ((changed and 3) != 2 || !composer.skipping) {
                Dispute_v3_asset {
                }
            } else {
                composer.skipToGroupEnd()
            }
        }) as (Composer, Int) -> Unit

    /**
     * Same body as lambda_1, but it is created under its own key, so the two instances remain
     * separate groups in the composition.
     */
    @Suppress("UNCHECKED_CAST")
    private val lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(131897119, false, { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !composer.skipping) {
                Dispute_v3_asset {
                }
            } else {
                composer.skipToGroupEnd()
            }
        }) as (Composer, Int) -> Unit

    internal fun getLambda_1(): (Composer, Int) -> Unit {
        // Returns the same instance on every call, never a new lambda.
        return lambda_1
    }

    internal fun getLambda_2(): (Composer, Int) -> Unit {
        return lambda_2
    }
}
