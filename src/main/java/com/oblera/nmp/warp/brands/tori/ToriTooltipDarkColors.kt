/*
 * Sets the Tori dark tooltip's static background to the elevated300 dark surface.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpTooltipColors

internal object ToriTooltipDarkColors : WarpTooltipColors {
    override val backgroundStatic = ToriDarkSurfaceColors.elevated300
}
