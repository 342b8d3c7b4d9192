/*
 * Supplies one shared composable lambda that draws a clear icon, described by the close string and
 * tinted with the theme's default icon colour.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R
import theme.FinnTheme

// Static composable lambdas used by AISummaryView.
internal object `ComposableSingletons$AISummaryViewKt` {
    /**
     * The leading integer is the group key that Compose uses to identify this lambda across
     * recompositions.
     */
    internal val `lambda$-150002220`: Function2<Composer, Int, Unit> = composableLambdaInstance(-150002220, false, @Composable {
        Icon(painter = painterResource(R.drawable.ic_clear_24dp), contentDescription = stringResource(R.string.close), tint = FinnTheme.warpColors.icon.default)
    }) as Function2<Composer, Int, Unit>
}
