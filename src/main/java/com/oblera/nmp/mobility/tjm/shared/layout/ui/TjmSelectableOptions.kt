/*
 * Renders a group of radio-style options, where picking one swaps the section shown under the
 * group, plus a recursive renderer for a section's content. TjmSelectableOptions keeps the chosen
 * option in remembered state and hands each option row to SelectableOption, which draws a radio
 * and delegates the row body to the caller's sectionContent lambda. Each row draws its own border,
 * and those borders line up into one rounded box. SmidigConsentSection draws a section's
 * paragraphs and then its items, recursing into nested and expandable sections and passing button
 * and link callbacks down unchanged.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.composemodifier.thenIf
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Rows are matched to the selection by id, not by instance. So a different item object with the
 * same id still counts as selected, and two items that share an id would both show as selected.
 */
@Composable
fun TjmSelectableOptions(
    modifier: Modifier = Modifier,
    model: TjmItemModel.SelectableOptions,
    sectionContent: @Composable (TjmItemModel.TjmSection) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Seeded once from the first option whose selected flag is true, or null if none is. The
        // remember has no key, so recomposing with a different model keeps whatever selection is
        // already held.
        var selectedOption by remember {
            mutableStateOf<TjmItemModel.SelectableOptionItem?>(model.options.firstOrNull { it.selected })
        }
        val borderColor = TjmColorProvider.provideBorderColor(model.borderColor)
        // The background is applied only when this returns non-null, through thenIfNonNull below.
        val backgroundColor = TjmColorProvider.provideBackgroundColor(model.backgroundColor)
        val borderThickness = WarpTheme.dimensions.borderWidth1

        // Modifiers run outer to inner. The vertical padding comes before the background, so the
        // background fills only the area inside that padding.
        val backgroundModifier =
            Modifier
                .selectableGroup()
                .animateContentSize()
                .padding(vertical = WarpTheme.dimensions.space2)
                .thenIfNonNull(backgroundColor) { background(it) }
                .clip(WarpTheme.shapes.roundedMedium)

        Column(
            modifier = backgroundModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val borderRadius = WarpTheme.dimensions.borderRadius3
            // The border colour animates over 200 ms toward the selected-active colour for the
            // matching row, and back toward the model's border colour for every other row.
            model.options.forEachIndexed { index, item ->
                val optionBorderColor =
                    animateColorAsState(
                        targetValue = if (selectedOption?.id == item.id) WarpTheme.colors.border.selectedActive else borderColor,
                        animationSpec = tween(durationMillis = 200),
                    )
                // Read here in composable scope because the drawBehind lambda below is not
                // composable and cannot call it.
                val isDarkTheme = isSystemInDarkTheme()
                // Each option draws its own border; only the first and last option get rounded outer corners.
                val drawModifier =
                    Modifier.drawBehind {
                        // For example, a 1 dp border at density 2 gives a 2 px stroke and a 1 px
                        // half. A stroke centred on the raw edge would put 1 px outside the row,
                        // where neighbours or the parent clip could cover it.
                        val borderWithPxHalf = borderThickness.toPx() / 2
                        // Insets by half the stroke so the border stays inside the bounds; top/bottom only on the outer options.
                        fun Rect.insets(ltrb: Float) =
                            copy(
                                left = left + ltrb,
                                top = if (index == 0) top + ltrb else top,
                                right = right - ltrb,
                                bottom = if (index == model.options.lastIndex) bottom - ltrb else bottom,
                            )
                        // For a 300×80 px row with a 1 px half-stroke, index 0 gives (1,1,299,80),
                        // a middle row gives (1,0,299,80) and the last row gives (1,0,299,79).
                        // Inner edges are not inset, so strokes of neighbouring rows overlap on
                        // their shared line.
                        val enclosingRectWithHalfBorderPadding =
                            size
                                .toRect()
                                .insets(borderWithPxHalf)

                        val radius = CornerRadius(borderRadius.toPx())
                        val clearRadius = CornerRadius.Zero
                        val outline =
                            when (index) {
                                // With a single option, index 0 is also lastIndex. This branch is
                                // checked first, so a lone option gets rounded top corners only.
                                0 -> {
                                    Outline.Rounded(
                                        RoundRect(
                                            enclosingRectWithHalfBorderPadding,
                                            topLeft = radius,
                                            topRight = radius,
                                            bottomLeft = clearRadius,
                                            bottomRight = clearRadius,
                                        ),
                                    )
                                }

                                // lastIndex is evaluated at runtime as a branch value. Only the
                                // final row gets rounded bottom corners.
                                model.options.lastIndex -> {
                                    Outline.Rounded(
                                        RoundRect(
                                            enclosingRectWithHalfBorderPadding,
                                            topLeft = clearRadius,
                                            topRight = clearRadius,
                                            bottomLeft = radius,
                                            bottomRight = radius,
                                        ),
                                    )
                                }

                                else -> Outline.Rectangle(enclosingRectWithHalfBorderPadding)
                            }
                        // Darken in light theme and Lighten in dark theme make the overlapping
                        // shared edges keep the stronger colour. A selected row's colour then
                        // shows over a neighbour's default stroke, and two equal strokes do not
                        // compound.
                        drawOutline(
                            outline = outline,
                            color = optionBorderColor.value,
                            style = Stroke(width = borderThickness.toPx(), join = StrokeJoin.Miter),
                            blendMode = if (isDarkTheme) BlendMode.Lighten else BlendMode.Darken,
                        )
                    }
                // The padding sits inside drawBehind, so the border spans the whole row including
                // its padding. The click handler writes the remembered state, which recomposes the
                // group and the section below.
                SelectableOption(
                    modifier = drawModifier.padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space2,
                    ),
                    selected = selectedOption?.id == item.id,
                    item = item,
                    sectionContent = sectionContent,
                    onClick = {
                        selectedOption = item
                    },
                )
            }
        }
        // Shows the selected option's selectedSection. When nothing is selected it falls back to
        // the model's defaultSection, and if that is null nothing is drawn.
        selectedOption?.let {
            sectionContent(it.selectedSection)
        } ?: run {
            model.defaultSection?.let { default ->
                sectionContent(default)
            }
        }
    }
}

/**
 * Draws one row: a radio with an empty label, followed by the item's section rendered through the
 * caller's lambda.
 */
@Composable
private fun SelectableOption(
    modifier: Modifier,
    selected: Boolean,
    item: TjmItemModel.SelectableOptionItem,
    sectionContent: @Composable (TjmItemModel.TjmSection) -> Unit,
    onClick: () -> Unit,
) {
    // clickable is placed before the passed modifier, so the whole row, including the caller's
    // padding and border area, reacts to taps.
    Row(
        modifier =
            Modifier
                .clickable(
                    onClick = { onClick() },
                ).then(modifier),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.Top,
    ) {
        // Both the radio and the row call the same onClick, so tapping either selects the option
        // once per tap.
        WarpRadio(
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
            selected = selected,
            onClick = { onClick() },
            text = "",
        )
        sectionContent(item.section)
    }
}

/**
 * Paragraphs are always drawn before items, in list order, separated by the given spacing.
 */
@Composable
fun SmidigConsentSection(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    spacing: Dp = WarpTheme.dimensions.space2,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {
    // Used only when bordered is exactly true; a null value counts as no border.
    val borderStroke = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default)
    val borderShape = WarpTheme.shapes.roundedMedium
    val borderPadding = WarpTheme.dimensions.space1
    // The caller's modifier is applied after the border and inner padding. Any padding it adds
    // therefore lands inside the border.
    Column(
        modifier =
            Modifier
                .thenIf(section.bordered == true) {
                    Modifier
                        .border(
                            border = borderStroke,
                            shape = borderShape,
                        ).padding(all = borderPadding)
                }.fillMaxWidth()
                .then(modifier),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        if (section.paragraphs.isNotNullOrEmpty()) {
            section.paragraphs.forEach { textLine ->
                TjmParagraph(
                    paragraph = textLine,
                    onExternalUrlClick = onExternalUrlClick,
                )
            }
        }

        // A null items list draws nothing. Item types without a branch are skipped through the
        // else case. Nested sections get extra vertical padding and the default spacing rather
        // than this section's spacing, while sections inside an expandable get no extra padding.
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.TjmSection ->
                    SmidigConsentSection(
                        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                        section = item,
                        onButtonClick = onButtonClick,
                        onExternalUrlClick = onExternalUrlClick,
                    )

                is TjmItemModel.TjmList -> TjmList(list = item)

                is TjmItemModel.Button ->
                    TjmButton(
                        modifier = Modifier.fillMaxWidth(),
                        button = item,
                        false,
                        onClick = { onButtonClick(item) },
                    )

                is TjmItemModel.ExpandableBox -> TjmExpandable(model = item, onExternalUrlClick = onExternalUrlClick)

                is TjmItemModel.PricingInfo -> TjmPricingInfo(pricingInfo = item, onExternalUrlClick = onExternalUrlClick)

                is TjmItemModel.ExpandableSection ->
                    TjmExpandableSection(model = item) { section ->
                        SmidigConsentSection(
                            section = section,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }

                is TjmItemModel.Image -> TjmImage(modifier = Modifier.align(Alignment.CenterHorizontally), image = item)
                else -> Unit
            }
        }
    }
}
