/*
 * Stores two lambdas: personalized content with an empty subscription-offers click handler, and
 * the empty no-recommendations state.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$RecommendationEmptyStateKt` {
    internal val `lambda$1782553114`: @Composable () -> Unit = {
        PersonalizedContentUI(onSubscriptionOffersClick = { })
    }

    internal val `lambda$_1759564724`: @Composable () -> Unit = {
        EmptyStateNoRecommendations()
    }
}
