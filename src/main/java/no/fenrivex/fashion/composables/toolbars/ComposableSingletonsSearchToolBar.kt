/*
 * Holds one reusable RowScope composable lambda that renders the localized close label as strong
 * body text in the default text color.
 */
package no.fenrivex.fashion.composables.toolbars

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

object `ComposableSingletons$SearchToolBarKt` {
  /**
   * maxLines = 1 keeps the label on one line inside its row instead of letting it wrap.
   */
  internal val `lambda$-247614225`: @Composable RowScope.() -> Unit = {
    WarpText(
        text = stringResource(R.string.close),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        maxLines = 1
    )
  }
}
