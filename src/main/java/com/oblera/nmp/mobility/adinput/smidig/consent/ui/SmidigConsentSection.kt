/*
 * Renders a nested consent section as a vertical column: the section's paragraphs come first, then
 * each item is drawn by the matching shared layout composable. Sub-sections, including those
 * inside expandable sections and selectable options, are drawn by calling this same function
 * again. Button taps and external link taps are passed up through every level of nesting to the
 * two callbacks given at the top.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import androidx.compose.foundation.BorderStroke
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
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Nested sections only receive the default spacing, not the parent's spacing. Only direct child
 * sections get an extra vertical padding modifier; those rendered inside expandable sections or
 * selectable options get none.
 */
@Composable
fun SmidigConsentSection(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    spacing: Dp = WarpTheme.dimensions.space2,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {
    // The border, shape and inner padding are read from the theme on every call, but they are only
    // used when the section is bordered.
    val border = BorderStroke(
        WarpTheme.dimensions.borderWidth1,
        WarpTheme.colors.border.default
    )
    val shape = WarpTheme.shapes.roundedMedium
    val borderPadding = WarpTheme.dimensions.space1

    // The modifier order matters here. The border is drawn first and its padding sits inside it,
    // then the caller's modifier is appended last, so any padding the caller passes ends up inside
    // the border. The check `bordered == true` treats a null value the same as false.
    Column(
        modifier = Modifier
            .thenIf(section.bordered == true) {
                Modifier
                    .border(border, shape)
                    .padding(borderPadding)
            }
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Paragraphs always render before items, whatever their order in the model. A null or
        // empty list renders nothing.
        if (section.paragraphs.isNotNullOrEmpty()) {
            section.paragraphs?.forEach { TjmParagraph(it, onExternalUrlClick = onExternalUrlClick) }
        }

        // A null item list renders nothing, and Unknown items are skipped silently. An Image is
        // centered horizontally even though the column aligns to Start.
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.TjmSection -> SmidigConsentSection(
                    Modifier.padding(vertical = WarpTheme.dimensions.space1),
                    item,
                    onButtonClick = onButtonClick,
                    onExternalUrlClick = onExternalUrlClick
                )

                is TjmItemModel.TjmList -> TjmList(item)
                is TjmItemModel.Button -> TjmButton(
                    Modifier.fillMaxWidth(),
                    item,
                    false,
                    onClick = { onButtonClick(item) }
                )

                is TjmItemModel.ExpandableBox -> TjmExpandable(item, onExternalUrlClick)
                is TjmItemModel.PricingInfo -> TjmPricingInfo(item, onExternalUrlClick)
                is TjmItemModel.ExpandableSection -> TjmExpandableSection(item) { section ->
                    SmidigConsentSection(
                        section = section,
                        onButtonClick = onButtonClick,
                        onExternalUrlClick = onExternalUrlClick,
                    )
                }

                is TjmItemModel.SelectableOptions -> TjmSelectableOptions(
                    model = item,
                    sectionContent = {
                        SmidigConsentSection(
                            section = it,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }
                )

                is TjmItemModel.Image -> TjmImage(
                    image = item,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )

                is TjmItemModel.Unknown -> {}
            }
        }
    }
}
