/*
 * Builds the pill-shaped controls for a transaction filter bar: a close chip that clears filters,
 * a selectable text chip and a thin vertical separator. Each composable is stateless: callers pass
 * the active or selected flag and a click callback, and that flag alone chooses colours, elevation
 * and accessibility text. The close chip disables itself and drops its elevation when no filter is
 * active. The filter chip reports its selection to accessibility services through semantics rather
 * than through its visible colour alone.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.R

/**
 * Shows a close chip that is clickable only while a filter is active, switching its spoken label
 * between a clear-all message and a nothing-to-clear message.
 */
@Composable
fun ClearChip(
    isFilterOnActiveTransactions: Boolean,
    onClick: () -> Unit
) {
    val clearFilterLabel = if (isFilterOnActiveTransactions) {
        stringResource(id = R.string.clear_all_filters)
    } else {
        stringResource(id = R.string.no_filters_to_clear)
    }
    // The state description carries the active-sort text only when filters are active; otherwise
    // it is set to an empty string.
    val clearFilterSelected = if (isFilterOnActiveTransactions) {
        stringResource(id = R.string.sort_active_transactions)
    } else {
        ""
    }
    Surface(
        onClick = {
            if (isFilterOnActiveTransactions) onClick()
        },
        modifier = Modifier.semantics(mergeDescendants = true) {
            role = Role.Button
            contentDescription = clearFilterLabel
            stateDescription = clearFilterSelected
        },
        enabled = isFilterOnActiveTransactions,
        shape = CircleShape,
        color = if (isFilterOnActiveTransactions) {
            WarpTheme.colors.background.primary
        } else {
            WarpTheme.colors.background.disabled
        },
        tonalElevation = if (isFilterOnActiveTransactions) {
            WarpTheme.dimensions.space025
        } else {
            0.dp
        }
    ) {
        Box(
            modifier = Modifier.size(WarpTheme.dimensions.space4),
            contentAlignment = Alignment.Center
        ) {
            // The chip's own semantics describe it; the icon is hidden from accessibility
            WarpIcon(
                icon = WarpResources.icons.close,
                tint = if (isFilterOnActiveTransactions) {
                    WarpTheme.colors.icon.inverted
                } else {
                    WarpTheme.colors.icon.default
                },
                modifier = Modifier.clearAndSetSemantics {}
            )
        }
    }
}

/**
 * Renders a one-line text chip whose background and text colour follow the selected flag.
 */
@Composable
fun FilterChip(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val chipColor = if (selected) {
        WarpTheme.colors.background.primary
    } else {
        WarpTheme.colors.background.disabled
    }

    Surface(
        modifier = modifier
            .height(WarpTheme.dimensions.space4)
            .padding(
                horizontal = WarpTheme.dimensions.space05,
                vertical = 0.dp
            )
            .semantics(mergeDescendants = true) {
                role = Role.Button
                // Exposes the selection to accessibility services, since the colour change alone
                // is not announced.
                this.selected = selected
            },
        onClick = onClick,
        shape = CircleShape,
        color = chipColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    horizontal = WarpTheme.dimensions.space15,
                    vertical = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            WarpText(
                text = text,
                style = WarpTextStyle.CaptionStrong,
                color = if (selected) {
                    WarpTheme.colors.text.inverted
                } else {
                    WarpTheme.colors.text.default
                },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Draws a thin vertical line, border-width wide and shorter than a chip, with horizontal padding
 * on each side to separate chip groups.
 */
@Composable
fun VerticalDivider() {
    Box(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space05, vertical = 0.dp)
            .width(WarpTheme.dimensions.borderWidth1)
            .height(WarpTheme.dimensions.space25)
            .background(WarpTheme.colors.icon.disabled)
    )
}

/**
 * The stacked preview annotations render the selected chip across light, dark, dynamic colour,
 * font-scale and screen-size variants.
 */
@PreviewLightDark
@PreviewDynamicColors
@PreviewFontScale
@PreviewScreenSizes
@Composable
fun FilterPreview() {
    NMPTheme {
        FilterChip(
            text = "Transacties",
            selected = true
        ) {}
    }
}
