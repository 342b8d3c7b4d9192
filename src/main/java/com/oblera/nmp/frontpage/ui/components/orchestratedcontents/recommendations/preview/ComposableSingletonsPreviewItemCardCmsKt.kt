/*
 * Holds a single shared composable lambda, kept in an object so the same instance is reused
 * wherever it is referenced.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.preview

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

internal object ComposableSingletonsPreviewItemCardCmsKt {
  /**
   * Runs in a lazy grid item scope and shows the fixed header "Cms Recommendations" in the Title3
   * text style.
   */
  internal val lambda_657576124: @Composable LazyGridItemScope.() -> Unit = {
    WarpText("Cms Recommendations", style = WarpTextStyle.Title3)
  }
}
