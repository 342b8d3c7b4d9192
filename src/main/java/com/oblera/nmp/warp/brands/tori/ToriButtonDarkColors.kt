/*
 * Defines Tori dark button colours: loading is a Pair of two gray shades, and the primary fill
 * uses separate watermelon shades for rest, hover and active.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpButtonColors

internal object ToriButtonDarkColors : WarpButtonColors {
    override val loading = gray700 to gray900
    override val primaryBackground = watermelon500
    override val primaryBackgroundHover = watermelon400
    override val primaryBackgroundActive = watermelon300
}
