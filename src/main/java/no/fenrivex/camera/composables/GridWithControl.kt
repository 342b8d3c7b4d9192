/*
 * Draws the photo alignment grid over the whole box when enabled, plus a toggle button whose tint
 * and spoken label follow that state and whose corner follows screen orientation.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Grid3x3
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import no.fenrivex.camera.R
import theme.FinnTheme

@Composable
fun BoxScope.GridWithControl(enabled: Boolean, onGridToggled: () -> Unit) {
  // matchParentSize fills the box without making the box grow to fit the grid.
  if (enabled) PhotoAlignmentGrid(Modifier.matchParentSize())
  val tint = if (enabled) FinnTheme.warpColors.icon.selected else Color.Black
  val labelRes = if (enabled) R.string.accessibility_turn_off_grid else R.string.accessibility_turn_on_grid

  // Only landscape moves the button to the bottom start corner; portrait, square or undefined
  // orientations keep it at top start.
  val alignment = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    Alignment.BottomStart
  } else {
    Alignment.TopStart
  }

  PreviewSettingButton(
    imageVector = Icons.Rounded.Grid3x3,
    contentDescription = stringResource(labelRes),
    onClick = onGridToggled,
    modifier = Modifier.align(alignment),
    tint = tint,
  )
}
