/*
 * Draws a removable filter pill whose body and close icon call separate callbacks, by laying a
 * small clickable box over the pill's trailing edge. The pill itself handles body clicks, while
 * the overlay box catches taps near the icon and calls onClose.
 */
package no.fenrivex.ui.components.filtertag

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun ClickableFilterPill(
    modifier: Modifier = Modifier,
    text: String,
    style: WarpPillStyle? = WarpPillStyle.Filter,
    onBodyClick: () -> Unit,
    onClose: () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
    ) {
        // A null style falls back to the filter style, the same as the default.
        WarpPill(
            text = text,
            onClick = onBodyClick,
            style = style ?: WarpPillStyle.Filter,
            removable = true,
        )
        // Invisible touch target over the pill's close icon
        val interactionSource = remember { MutableInteractionSource() }
        // The box is sized to the theme's space4 dimension and centered vertically on the end
        // edge, and its unbounded ripple spreads beyond that small box.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(WarpTheme.dimensions.space4)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = false),
                    role = Role.Button,
                    onClick = onClose
                )

        )
    }
}
