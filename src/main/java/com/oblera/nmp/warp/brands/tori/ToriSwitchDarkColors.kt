/*
 * Sets the Tori dark switch track to gray600, and to gray500 on hover.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpSwitchColors

internal object ToriSwitchDarkColors : WarpSwitchColors {
    override val trackBackground = gray600
    override val trackBackgroundHover = gray500
}
