/*
 * Holds two composable lambdas, each laying out a fixed gallery of buttons whose click handlers do
 * nothing. The first stacks FinnButton variants in a Column spaced by the theme's medium padding,
 * including a Row that splits its width between two expanded small buttons. The second stacks
 * FinnBorderlessButton variants and frames two small ones between dividers as wide as the Material
 * minimum button width. Both read dimensions and colours from FinnTheme while composing.
 */
package no.fenrivex.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import theme.FinnTheme

/**
 * Each lambda is stored in an internal val, so the same instance is reused on every access and is
 * visible only within this module.
 */
object ComposableSingletonsComposeButtonKt {
    // Showcase of the FinnButton styles, sizes and states
    internal val lambda_1006344825: @Composable () -> Unit = {
        Column(
            Modifier,
            Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
            Alignment.Start,
        ) {
            // The template inserts a literal, so the label renders as "FinnButtonPrimary"; the
            // style uses its default size.
            FinnButton(
                text = "FinnButton${"Primary"}",
                onClick = {},
                style = ButtonStyle.Primary(),
            )

            FinnButton(
                text = "FinnButton${"Destructive"}",
                onClick = {},
                style = ButtonStyle.Destructive(),
            )

            // The long label, rendered as "FinnButtonCustomTextOverflowEllipsisMightAppear", tests
            // how an over-long label behaves. Custom takes explicit content and background colours
            // instead of a preset palette.
            FinnButton(
                text = "FinnButton${"Custom"}TextOverflowEllipsisMightAppear",
                onClick = {},
                style = ButtonStyle.Custom(
                    contentColor = FinnTheme.warpColors.text.static,
                    backgroundColor = Color(0xFF2EE69F)
                ),
            )

            // Modifier.align is available because this sits in a ColumnScope; it centres only this
            // child and overrides the parent's Alignment.Start. MediumWrap sizes the button to its
            // content plus icon.
            FinnButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = "FinnButton${"Wrap"}Width",
                onClick = {},
                style = ButtonStyle.Primary(size = ButtonSize.MediumWrap),
                icon = IconConfig(iconResourceId = no.fenrivex.dna.R.drawable.ic_alphabetical_sorting)
            )

            // Both inner columns get weight(1f), so each takes half of the Row's width once
            // padding is set aside.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each column applies end padding, so the second column also leaves a trailing gap
                // of paddingSmall.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = FinnTheme.dimensions.paddingSmall)
                ) {
                    // expand = true lets the button fill its half-width column, not wrap its
                    // label.
                    FinnButton(
                        text = "Primary${"Small"}",
                        onClick = {},
                        expand = true,
                        style = ButtonStyle.Primary(size = ButtonSize.Small),
                    )
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = FinnTheme.dimensions.paddingSmall)
                ) {
                    // Same layout as the left cell but in Secondary style with a leading icon, so
                    // the two cells differ only in style and icon.
                    FinnButton(
                        text = "Secondary${"Small"}",
                        onClick = {},
                        expand = true,
                        style = ButtonStyle.Secondary(size = ButtonSize.Small),
                        icon = IconConfig(iconResourceId = no.fenrivex.dna.R.drawable.ic_location_primary)
                    )
                }
            }


            FinnButton(
                text = "FinnButton${"Secondary"}",
                style = ButtonStyle.Secondary(),
                onClick = {},
            )

            // enabled = false shows the disabled look; onClick must still be passed.
            FinnButton(text = "FinnButton Disabled", style = ButtonStyle.Secondary(), enabled = false, onClick = { })
        }
    }

    // Showcase of the FinnBorderlessButton styles and sizes
    internal val lambda_759375636: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            FinnBorderlessButton(text = "Primary", style = ButtonStyle.Primary(), onClick = {})
            FinnBorderlessButton(text = "Destructive", style = ButtonStyle.Destructive(), onClick = {})
            // Only contentColor is given to Custom, and strong = true gives the bolder text
            // variant.
            FinnBorderlessButton(text = "Custom", style = ButtonStyle.Custom(contentColor = FinnTheme.warpColors.text.default), onClick = {}, strong = true)
            FinnBorderlessButton(text = "Primary strong", style = ButtonStyle.Primary(), strong = true, icon = IconConfig(iconResourceId = no.fenrivex.dna.R.drawable.ic_alphabetical_sorting),onClick = {})
            // IconPlacement.End moves the icon after the text, while the previous button keeps its
            // default placement.
            FinnBorderlessButton(text = "Destructive strong", style = ButtonStyle.Destructive(), strong = true, icon = IconConfig(iconResourceId = no.fenrivex.dna.R.drawable.ic_alphabetical_sorting, iconPlacement = IconPlacement.End), onClick = {})
            // Top padding only, which separates this framed group from the buttons above.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall)
            ) {
                // A 1.dp line as wide as ButtonDefaults.MinWidth marks the edges of the small
                // button's touch area for comparison.
                Divider(
                    color = FinnTheme.warpColors.border.default,
                    modifier = Modifier.width(ButtonDefaults.MinWidth),
                    thickness = 1.dp
                )
                // This icon comes from this package's R, not no.fenrivex.dna.R, and the size is
                // passed positionally to Primary.
                FinnBorderlessButton(text = "Accessible small", style = ButtonStyle.Primary(ButtonSize.Small), icon = IconConfig(iconResourceId = R.drawable.ic_external_link), onClick = {})
                Divider(
                    color = FinnTheme.warpColors.border.default,
                    modifier = Modifier.width(ButtonDefaults.MinWidth),
                    thickness = 1.dp
                )
            }
            // Vertical padding gives this group space above and below, unlike the top-only padding
            // of the group before it.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall)
            ) {
                Divider(
                    color = FinnTheme.warpColors.border.default,
                    modifier = Modifier.width(ButtonDefaults.MinWidth),
                    thickness = 1.dp
                )
                // IconConfig is given its resource, End placement and paddingMicro positionally;
                // narrow = true shows the compact variant beside the small one above.
                FinnBorderlessButton(
                    text = "Narrow small",
                    style = ButtonStyle.Primary(size = ButtonSize.Small),
                    icon = IconConfig(R.drawable.ic_external_link, IconPlacement.End, FinnTheme.dimensions.paddingMicro),
                    narrow = true,
                    onClick = {}
                )
                Divider(
                    color = FinnTheme.warpColors.border.default,
                    modifier = Modifier.width(ButtonDefaults.MinWidth),
                    thickness = 1.dp
                )
            }
        }
    }
}
