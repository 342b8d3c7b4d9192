/*
 * Builds a SectionHeader preview from two lambdas. The first draws a caption-style WarpText, and
 * the second passes that lambda as the action of a SectionHeader inside a themed Column.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

// Preview content for SectionHeader with a long title and an action.
internal object `ComposableSingletons$SectionHeaderKt` {
  /**
   * This lambda only draws text and has no click handling. It is used below as the header's action
   * slot.
   */
  internal var `lambda$-224238789`: @Composable () -> Unit = {
    WarpText(
      text = "<---- See all",
      style = WarpTextStyle.Caption
    )
  }
    private set

  /**
   * The background colour and the space2 gap between children are read from WarpTheme while this
   * lambda composes.
   */
  internal var `lambda$-1344286410`: @Composable () -> Unit = {
    Column(
      modifier = Modifier.background(WarpTheme.colors.background.default),
      verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
      horizontalAlignment = Alignment.Start,
    ) {
      // The title is a long series of letter groups, which shows how the header lays out a long
      // title next to the action.
      SectionHeader(
        title = "ABCD EFGH IJKL MNOP QRST UVWX abcd efgh ijkl mnop qrst uvwx",
        action = `lambda$-224238789`
      )
    }
  }
    private set
}
