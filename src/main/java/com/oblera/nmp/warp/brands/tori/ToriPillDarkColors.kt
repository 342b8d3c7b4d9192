/*
 * Sets the Tori dark suggestion pill fills: hover moves to gray500, while active returns to the
 * same gray600 used at rest.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpPillColors

internal object ToriPillDarkColors : WarpPillColors {
    override val suggestionBackground = gray600
    override val suggestionBackgroundHover = gray500
    override val suggestionBackgroundActive = gray600
}
