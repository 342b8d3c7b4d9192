/*
 * Holds one shared composable lambda for AnimatedContent blocks that draws the given string as
 * centered body text in the theme's subtle text color.
 */
package com.oblera.nmp.job.itempage.ui.sections.aifab.jobmatch

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsJobMatchLoading {
  @JvmField
  val lambda: @Composable AnimatedContentScope.(String) -> Unit = { text ->
    Text(
      text = text,
      color = WarpTheme.colors.text.subtle,
      textAlign = TextAlign.Center,
      style = WarpTheme.typography.body
    )
  }
}
