/*
 * Renders a sales-process section as a full-width column: an optional background and border picked
 * from the section's colour fields, then its paragraphs, then each item handed by type to a
 * matching Tjm composable. Nested sections, and the sections shown inside selectable options and
 * expandable sections, recurse back into this same function with the same two callbacks. Button
 * and link clicks at any depth therefore reach the top-level caller.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.BackgroundColor
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.BorderColor
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.Button
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.ExpandableBox
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.ExpandableSection
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.Image
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.PricingInfo
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.SelectableOptions
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.TjmSection
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.Unknown
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmButton
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandable
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmExpandableSection
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmImage
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmList
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmParagraph
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmPricingInfo
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmSelectableOptions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.composemodifier.thenIf
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * The spacing argument only sets the gap between this column's direct children. Recursive calls
 * never pass it, so nested sections always use the space2 default.
 */
@Composable
fun CurrentSalesProcessSection(
    modifier: Modifier = Modifier,
    section: TjmSection,
    spacing: Dp = WarpTheme.dimensions.space2,
    onButtonClick: (Button) -> Unit,
    onExternalUrlClick: (String) -> Unit
) {
    // Theme values are read here because the border block below is not composable
    val stroke = BorderStroke(
        width = WarpTheme.dimensions.borderWidth1,
        color = when (section.borderColor) {
            // Only PrimarySubtle gets its own colour; every other value, null included, falls back
            // to the default border colour.
            BorderColor.PrimarySubtle ->
                WarpTheme.colors.border.primarySubtle

            else -> WarpTheme.colors.border.default
        }
    )
    val shape = WarpTheme.shapes.roundedMedium
    // Inset between the stroke and the content when the section is bordered, so children keep
    // clear of the rounded border.
    val borderPadding = WarpTheme.dimensions.space1
    // Modifier order matters here. The background comes first, so it fills under the border and
    // padding. The caller's modifier is chained last, so any padding it adds, such as the nested
    // sections' vertical space1, lies inside the background and border.
    Column(
        modifier = Modifier
            .thenIfNonNull(
                arg = when (section.backgroundColor) {
                    // Only InfoSubtle yields a colour; any other value gives null, and no
                    // background is supplied.
                    BackgroundColor.InfoSubtle -> WarpTheme.colors.background.infoSubtle
                    else -> null
                }
            ) { background(it) }
            .thenIf(section.bordered == true) {
                // Padding follows the border, so it pads inside the stroke rather than outside it.
                Modifier.border(
                    border = stroke,
                    shape = shape
                ).padding(borderPadding)
            }
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Paragraphs always come before any items. Each uses a fixed space2 internal spacing,
        // independent of the spacing parameter.
        if (section.paragraphs.isNotNullOrEmpty()) {
            for (paragraph in section.paragraphs) {
                TjmParagraph(
                    paragraph = paragraph,
                    spacing = WarpTheme.dimensions.space2,
                    onExternalUrlClick = onExternalUrlClick
                )
            }
        }
        // A null items list renders nothing further; otherwise items appear in list order,
        // separated by the column spacing.
        section.items?.forEach {
            // Each item type maps to one composable, and Unknown items are skipped. Images are
            // centred even though the column aligns to Start. Buttons fill the width and report
            // their own model to onButtonClick.
            when (it) {
                is TjmSection -> {
                    // A child section gets extra vertical padding of space1 inside its own
                    // background and border, on top of the parent's spacing.
                    CurrentSalesProcessSection(
                        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                        section = it,
                        onButtonClick = onButtonClick,
                        onExternalUrlClick = onExternalUrlClick
                    )
                }

                is TjmItemModel.TjmList -> TjmList(list = it)
                is Button -> TjmButton(
                    Modifier.fillMaxWidth(),
                    it,
                    false,
                    { onButtonClick(it) }
                )

                is SelectableOptions -> TjmSelectableOptions(model = it) { section ->
                    CurrentSalesProcessSection(
                        section = section,
                        onButtonClick = onButtonClick,
                        onExternalUrlClick = onExternalUrlClick
                    )
                }

                is ExpandableSection -> TjmExpandableSection(
                    model = it,
                ) { section ->
                    CurrentSalesProcessSection(
                        section = section,
                        onButtonClick = onButtonClick,
                        onExternalUrlClick = onExternalUrlClick
                    )
                }

                is Image -> TjmImage(
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    image = it
                )

                is PricingInfo -> TjmPricingInfo(
                    pricingInfo = it,
                    onExternalUrlClick = onExternalUrlClick,
                )

                is ExpandableBox -> TjmExpandable(
                    model = it,
                    onExternalUrlClick = onExternalUrlClick
                )

                is Unknown -> {
                    // NOOP
                }
            }
        }
    }
}
