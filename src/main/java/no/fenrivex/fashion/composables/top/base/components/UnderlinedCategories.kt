/*
 * Supplies a bottom underline for content laid out in a BoxWithConstraints, whose scope, as the
 * lambda's receiver, provides maxWidth and align.
 */
package no.fenrivex.fashion.composables.top.base.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Width is the box's maxWidth, so the line spans the whole box even if its content is narrower.
 */
internal val underlinedCategoriesDivider: @Composable BoxWithConstraintsScope.() -> Unit = {
    val density: Density = LocalDensity.current
    HorizontalDivider(
        color = WarpTheme.colors.background.inverted,
        thickness = WarpTheme.dimensions.borderWidth3,
        modifier = Modifier
            .width(maxWidth)
            .align(Alignment.BottomCenter),
    )
}
