/*
 * Defines the Tori dark callout with a blue background and border, and text from the default dark
 * text colour.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpCalloutColors

internal object ToriCalloutDarkColors : WarpCalloutColors {
    override val background = blue800
    override val border = blue600
    override val text = ToriDarkTextColors.default
}
