/*
 * Holds one shared composable lambda that draws the back-arrow drawable, tinted with the theme's
 * default icon color and given no content description.
 */
package no.fenrivex.suggestions.longpressed

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

internal object ComposableSingletonsHeroContent {

    /**
     * As an object property it is created once, so every caller reuses this same lambda instance.
     */
    val backArrowIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default),
        )
    }
}
