/*
 * Keeps one composable lambda, created once with a fixed key, that shows FeedbackOnboarding with
 * false, two empty callbacks and an empty map, so nothing reacts to input.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda: FeedbackOnboarding preview.
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$FeedbackOnboardingKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1463189890, false, @Composable {
            FeedbackOnboarding(false, {}, {}, emptyMap())
        }) as Function2<Composer, Int, Unit>
}
