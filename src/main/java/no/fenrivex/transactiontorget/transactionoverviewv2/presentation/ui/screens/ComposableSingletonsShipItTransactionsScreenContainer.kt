/*
 * Provides two composable icon lambdas, each built once as a val of this object, that draw the
 * back-arrow and dismiss vector drawables from the shared R resources. Their content descriptions
 * come from the back and cancel string resources, so screen readers get localized labels.
 */
package no.fenrivex.transactiontorget.transactionoverviewv2.presentation.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import no.fenrivex.dna.R

object `ComposableSingletons$ShipItTransactionsScreenContainerKt` {
    /**
     * Color.Unspecified tells Icon to apply no tint, so the drawable keeps the colors set in the
     * vector resource itself; the dismiss icon below does the same.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable (() -> Unit) =
        {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back_primary_24dp),
                contentDescription = stringResource(id = R.string.back),
                tint = Color.Unspecified,
            )
        }

    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable (() -> Unit) =
        {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_dismiss_primary_24dp),
                contentDescription = stringResource(id = R.string.cancel),
                tint = Color.Unspecified,
            )
        }
}
