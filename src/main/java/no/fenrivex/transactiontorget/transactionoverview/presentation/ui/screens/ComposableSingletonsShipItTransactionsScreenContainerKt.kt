/*
 * Holds two fixed composable lambdas for the transactions screen container: a back-arrow icon and
 * a dismiss icon. Both load their vector and description text from app resources.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import no.fenrivex.dna.R

internal object `ComposableSingletons$ShipItTransactionsScreenContainerKt` {
  /**
   * Color.Unspecified turns off tinting, so the drawable keeps its own colours.
   */
  val `lambda$-953710889`: @Composable () -> Unit =
      {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            tint = Color.Unspecified,
        )
      }

  /**
   * Same setup as the back icon, but with the dismiss drawable and the cancel string as its
   * description.
   */
  val `lambda$2132960830`: @Composable () -> Unit =
      {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dismiss_primary_24dp),
            contentDescription = stringResource(R.string.cancel),
            tint = Color.Unspecified,
        )
      }
}
