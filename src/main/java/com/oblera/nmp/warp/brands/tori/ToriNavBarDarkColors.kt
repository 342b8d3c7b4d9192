/*
 * Takes the Tori dark nav bar's selected icon and border colours from the secondary entries of the
 * dark icon and border palettes.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpNavBarColors

internal object ToriNavBarDarkColors : WarpNavBarColors {
    override val iconSelected = ToriDarkIconColors.secondary
    override val borderSelected = ToriDarkBorderColors.secondary
}
