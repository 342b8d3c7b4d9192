package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

// Back arrow icon content used by the landing page screen.
internal object `ComposableSingletons$MobilityLandingPageScreenKt` {
  /**
   * Only the icon is drawn here. This content attaches no click handling or description.
   */
  internal var `lambda$2015008554`: @Composable () -> Unit = {
    WarpIcon(
      icon = WarpIconResources.arrowLeft
    )
  }
    private set
}
