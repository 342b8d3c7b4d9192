/*
 * Gives the Tori dark badge palette a shade token per state. Disabled reuses the dark background
 * palette's value, and price takes the shared black70Alpha theme token.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpBadgeColors
import com.oblera.nmp.warp.theme.black70Alpha

internal object ToriBadgeDarkColors : WarpBadgeColors {
    override val infoBackground = blue700
    override val positiveBackground = green700
    override val warningBackground = yellow700
    override val negativeBackground = red700
    override val disabledBackground = ToriDarkBackgroundColors.disabled
    override val neutralBackground = gray600
    override val sponsoredBackground = blue600
    override val priceBackground = black70Alpha
}
