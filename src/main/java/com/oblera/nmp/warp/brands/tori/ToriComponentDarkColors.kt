/*
 * Gathers the separate Tori dark palettes into one WarpComponentColors value, so a theme needs
 * only this reference to reach them. Each property points to a singleton in this package, and
 * those singletons draw shared values from the dark background, text, icon, border and surface
 * palettes.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpBadgeColors
import com.oblera.nmp.warp.theme.WarpButtonColors
import com.oblera.nmp.warp.theme.WarpCalloutColors
import com.oblera.nmp.warp.theme.WarpComponentColors
import com.oblera.nmp.warp.theme.WarpNavBarColors
import com.oblera.nmp.warp.theme.WarpPillColors
import com.oblera.nmp.warp.theme.WarpSwitchColors
import com.oblera.nmp.warp.theme.WarpTooltipColors

/**
 * Tori dark-theme tokens for warp components (button / badge / callout / pill /
 * nav bar / tooltip / switch).
 */
internal object ToriComponentDarkColors : WarpComponentColors {

    override val button: WarpButtonColors = ToriButtonDarkColors

    override val badge: WarpBadgeColors = ToriBadgeDarkColors

    override val callout: WarpCalloutColors = ToriCalloutDarkColors

    override val pill: WarpPillColors = ToriPillDarkColors

    override val navBar: WarpNavBarColors = ToriNavBarDarkColors

    override val tooltip: WarpTooltipColors = ToriTooltipDarkColors

    /**
     * The backticks only quote the identifier; callers still use switch.
     */
    override val `switch`: WarpSwitchColors = ToriSwitchDarkColors
}
