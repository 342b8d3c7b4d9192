/*
 * Keeps two banner lambdas that differ only in userVerified, showing the unverified and verified
 * states for the same user name.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$JobMarketFrontBannerKt` {
    internal val `lambda$_1452570354`: @Composable () -> Unit = {
        JobMarketFrontBanner(userName = "Kari", userVerified = false)
    }

    internal val `lambda$1530859305`: @Composable () -> Unit = {
        JobMarketFrontBanner(userName = "Kari", userVerified = true)
    }
}
