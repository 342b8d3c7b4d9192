/*
 * Holds two composable icon lambdas as properties of one object, so each is built once and every
 * read returns the same lambda instance for any slot typed @Composable () -> Unit.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import no.fenrivex.dna.R

internal object CommonComposablesSingletons {
    /**
     * Loads the back arrow as a vector resource and passes Color.Unspecified, so the drawable
     * keeps its own colors instead of being tinted.
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(id = R.string.back),
            tint = Color.Unspecified,
        )
    }
    /**
     * Follows the same pattern as the back icon, using the dismiss drawable with the cancel string
     * as its label.
     */
    val cancelIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_dismiss_primary_24dp),
            contentDescription = stringResource(id = R.string.cancel),
            tint = Color.Unspecified,
        )
    }
}
