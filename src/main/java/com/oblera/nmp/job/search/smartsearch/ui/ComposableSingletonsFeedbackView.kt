/*
 * Supplies three shared composable lambdas that each draw a single icon from the design system's
 * icon set: like, dislike and close. Each is created once, when the object is first accessed, and
 * reused on every composition.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.dna.R

// Static composable lambdas used by FeedbackView.
internal object `ComposableSingletons$FeedbackViewKt` {
    /**
     * The string resource is looked up inside the lambda, so it follows the locale in effect at
     * composition time.
     */
    internal val `lambda$2027819954`: Function2<Composer, Int, Unit> = composableLambdaInstance(2027819954, false, @Composable {
        WarpIcon(resource = WarpIconResource(WarpIconResources.like.vector, stringResource(R.string.back)))
    }) as Function2<Composer, Int, Unit>

    internal val `lambda$-1639832357`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1639832357, false, @Composable {
        WarpIcon(resource = WarpIconResource(WarpIconResources.dislike.vector, stringResource(R.string.back)))
    }) as Function2<Composer, Int, Unit>

    /**
     * Same shape as the two lambdas above, differing only in the vector it draws.
     */
    internal val `lambda$-984682069`: Function2<Composer, Int, Unit> = composableLambdaInstance(-984682069, false, @Composable {
        WarpIcon(resource = WarpIconResource(WarpIconResources.close.vector, stringResource(R.string.back)))
    }) as Function2<Composer, Int, Unit>
}
