/*
 * Holds one reusable composable lambda that draws the content of a back-to-top call-to-action. The
 * content is a centered row with an arrow icon followed by a label, both taken from the same
 * string resource and drawn in the theme's inverted colors.
 */
package no.fenrivex.bap.composables.shipit.stickybutton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R

/**
 * Keeps the lambda in an object-level value, so every caller that passes it gets the same instance
 * instead of building a new one on each use.
 */
internal object ComposableSingletonsShipItCtaButtonsKt {
    // Content of the "back to top" button: an up arrow followed by its label
    val lambda1: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The end padding of space1 is the only gap between the icon and the text.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_up),
                contentDescription = stringResource(R.string.bap_ship_it_back_to_top),
                modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
                tint = WarpTheme.colors.icon.inverted
            )
            WarpText(
                text = stringResource(R.string.bap_ship_it_back_to_top),
                color = WarpTheme.colors.text.inverted,
                style = WarpTextStyle.DetailStrong
            )
        }
    }
}
