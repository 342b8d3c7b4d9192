/*
 * Holds three reusable composable lambdas: a plus icon sized to 24 dp, an empty RowScope body, and
 * a back-arrow icon. Each icon reads its drawable and its content description from resources.
 */
package no.fenrivex.android.candidateprofile.profile.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.fenrivex.dna.R

@Suppress("ClassName")
internal object ComposableSingletonsProfileExpansionComponentsKt {
  /**
   * The drawable comes from the shared R, while the description comes from this module's
   * add-button string. The 12 dp drawable is drawn at 24 dp.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_plus_primary_12dp),
        contentDescription = stringResource(id =
            no.fenrivex.android.candidateprofile.R.string.profile_add_button_text), modifier =
            Modifier.size(24.dp))
  }

  /**
   * Renders nothing when used as row content.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {}

  internal val lambda_3: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_arrow_back_primary_24dp),
        contentDescription = stringResource(id = R.string.back))
  }
}
