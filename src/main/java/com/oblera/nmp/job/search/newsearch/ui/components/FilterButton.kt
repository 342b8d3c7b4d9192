/*
 * Shows a full-width, padded row that starts with a secondary filter button, labelled from a
 * string resource and led by the filter icon, followed by any pill content the caller passes in.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun FilterButton(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  pills: (@Composable RowScope.() -> Unit)? = null,
) {
  Row(
    modifier
      .fillMaxWidth()
      .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
    horizontalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space1),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    WarpButton(
      text = stringResource(R.string.job_new_search_filter_button),
      onClick = onClick,
      style = WarpButtonStyle.Secondary,
      leadingIcon = { Icon(painterResource(com.oblera.nmp.warp.R.drawable.warp_filter), null, Modifier.size(WarpTheme.dimensions.icon.large)) },
    )

    // Pills run in this Row's scope, so they can use RowScope modifiers; when pills is null only
    // the button is shown.
    pills?.invoke(this)
  }
}
