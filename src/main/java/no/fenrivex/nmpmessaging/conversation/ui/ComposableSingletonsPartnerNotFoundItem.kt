/*
 * Holds one composable lambda that lays out a centered notice: a block icon in the theme's
 * negative icon color, a bold title and a plain description, stacked in a full-width column. The
 * lambda is typed as a ColumnScope extension, so it can only be invoked inside a column scope, yet
 * its body still opens its own Column. Both strings come from string resources.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.R

object `ComposableSingletons$PartnerNotFoundItemKt` {
  // Card content shown when the conversation partner can't be found
  internal val `lambda$-966453435`: @Composable (ColumnScope.() -> Unit) = {
    Column(modifier = Modifier
      .padding(
        start = WarpDimensions.space2,
        top = WarpDimensions.space3,
        end = WarpDimensions.space2,
        bottom = WarpDimensions.space2
      )
      .fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The icon sits first, at the column's top edge, because of the top arrangement.
      WarpIcon(icon = WarpIconResources.block,
        color = WarpTheme.colors.icon.negative
      )
      // The space1 top padding separates the title from the icon, and centered alignment keeps a
      // wrapped title under the icon.
      WarpText(stringResource(R.string.partner_not_found_title),
        modifier = Modifier.padding(top = WarpDimensions.space1),
        textStyle = WarpTextStyle.BodyStrong,
        textAlign = TextAlign.Center
      )
      // The description gets the same space1 gap and centering but no text style, unlike the
      // BodyStrong title.
      WarpText(stringResource(R.string.partner_not_found_description),
        modifier = Modifier.padding(top = WarpDimensions.space1),
        textAlign = TextAlign.Center
      )
    }
  }
}
