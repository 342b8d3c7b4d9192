/*
 * Keeps one composable lambda, created once with a fixed key, that renders ThankYou with an empty
 * callback, so whatever action ThankYou reports is ignored.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda: ThankYou preview.
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$ThankYouKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1153232079, false, @Composable {
            ThankYou({})
        }) as Function2<Composer, Int, Unit>
}
