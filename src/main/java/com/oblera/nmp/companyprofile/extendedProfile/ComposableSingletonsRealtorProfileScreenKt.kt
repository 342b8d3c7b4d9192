/*
 * Holds one stored composable lambda that draws the Warp left-arrow icon, kept in an object so the
 * same instance is reused.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

@Suppress("ClassName")
internal object ComposableSingletonsRealtorProfileScreenKt {
  // Back-arrow icon used by the realtor profile screen.
  val `lambda-1232620132`: @Composable () -> Unit = {
    WarpIcon(icon = WarpResources.icons.arrowLeft)
  }

}
