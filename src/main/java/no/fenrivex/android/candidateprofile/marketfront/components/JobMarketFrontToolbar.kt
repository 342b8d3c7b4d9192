/*
 * Draws the job market front toolbar by passing a title and two icon items to the shared
 * ComposeToolbar. It takes its elevation from the theme's medium level and hides the divider. A
 * preview shows it with sample icons.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.icon.IconItem
import no.fenrivex.icon.OneFinnIcons
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import theme.FinnTheme

@Composable
fun JobMarketFrontToolbar(
    title: String,
    leadingIcon: IconItem,
    trailingIcon: IconItem
) {
    // Elevation comes from the theme rather than a fixed value, so the toolbar's shadow follows
    // the theme's dimensions.
    val elevationLevel = FinnTheme.dimensions.elevationMedium

    ComposeToolbar(
        titleText = title,
        elevation = elevationLevel,
        leadingIconItem = leadingIcon,
        actionItem = trailingIcon,
        showDivider = false
    )
}

@Composable
@Preview
fun JobMarketFrontToolbarPreview() {
    FinnTheme {
        // Both icons get empty click handlers, so the preview shows appearance only.
        JobMarketFrontToolbar(
            title = "Forsiden",
            leadingIcon = IconItem(
                OneFinnIcons.ArrowUpSmall,
                contentDescription = "Back",
                onClick = {},
            ),
            trailingIcon = IconItem(
                OneFinnIcons.Sandwich,
                contentDescription = "Menu",
                onClick = {},
            )
        )
    }
}
