package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.recommerce.search.ui.cell.PrimaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.badge.ShippingBadge

/*
 * The result cards' shared parts (written from the grid and list cells and the quick category filter that call
 * them): the extras line, the labels over the image, whether a card has a bottom section, and the hover, press and
 * focus colours of a clickable card.
 */

/** The result's extras (size, brand, ...) on one line, each extra's label before its values. */
@Composable
fun CreateExtras(
    modifier: Modifier = Modifier,
    state: RecommerceSearchResultItemViewState,
) {
    val text = state.extras
        .filter { it.values.isNotEmpty() }
        .joinToString(" · ") { extra -> listOf(extra.label, extra.values.joinToString(", ")).filter { it.isNotEmpty() }.joinToString(" ") }
    if (text.isNotEmpty()) {
        WarpText(
            text = text,
            modifier = modifier,
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            maxLines = 1,
        )
    }
}

/** The result's labels over its image: the primary label at the top (the ship-it badge for fiks_ferdig), the others below it. */
@Composable
fun CreateLabels(resultEntry: RecommerceSearchResultItemViewState) {
    val labels = resultEntry.labels.orEmpty()
    if (labels.isEmpty()) return
    Box(modifier = Modifier.padding(WarpTheme.dimensions.space1), contentAlignment = Alignment.TopStart) {
        Column {
            labels.filterIsInstance<PrimaryLabelViewState>().firstOrNull()?.let { label ->
                if (label.id == "fiks_ferdig") ShippingBadge(text = label.text) else WarpBadge(text = label.text, style = WarpBadgeStyle.Info)
            }
            labels.filterIsInstance<SecondaryLabelViewState>().forEach { label ->
                WarpBadge(
                    text = label.text,
                    style = WarpBadgeStyle.Neutral,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                )
            }
        }
    }
}

/** A grid card shows its bottom section when it has an author or transaction labels to show. */
fun shouldShowBottomSection(resultEntry: RecommerceSearchResultItemViewState): Boolean =
    resultEntry.author != null || resultEntry.labels.orEmpty().any { it is SecondaryLabelViewState }

/** A card's interactions: the source its clickable feeds, and whether it is hovered, pressed or focused now. */
@Immutable
class InteractionState(
    val interactionSource: MutableInteractionSource,
    val isHovered: Boolean,
    val isPressed: Boolean,
    val isFocused: Boolean,
)

/** The interaction state of a card; [key] starts a new one (e.g. per category). */
@Composable
fun rememberInteractionState(key: Any? = null): InteractionState {
    val interactionSource = remember(key) { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    return InteractionState(interactionSource, isHovered, isPressed, isFocused)
}

/** The card's background and border (none when [borderColor] is null) for its current interaction. */
@Immutable
data class CardInteractionStyle(
    val backgroundColor: Color,
    val borderColor: Color?,
    val borderWidth: Dp,
)

/**
 * The colours of a card for its interaction state: pressed before focused before hovered before its resting state.
 * A colour left null falls back to the resting one.
 */
@Composable
fun rememberCardInteractionStyle(
    interactionState: InteractionState,
    defaultBackgroundColor: Color,
    hoverBackgroundColor: Color = defaultBackgroundColor,
    pressedBackgroundColor: Color? = null,
    activeBackgroundColor: Color? = null,
    selectedBackgroundColor: Color = defaultBackgroundColor,
    defaultBorderColor: Color? = null,
    hoverBorderColor: Color? = null,
    activeBorderColor: Color? = null,
    pressedBorderColor: Color? = null,
    focusedBorderColor: Color? = null,
    selectedBorderColor: Color? = null,
    selected: Boolean = false,
    borderWidth: Dp = WarpDimensions.borderWidth2,
): CardInteractionStyle {
    val pressedBackground = pressedBackgroundColor ?: activeBackgroundColor ?: defaultBackgroundColor
    val pressedBorder = pressedBorderColor ?: activeBorderColor ?: defaultBorderColor
    return remember(interactionState.isHovered, interactionState.isPressed, interactionState.isFocused, selected, defaultBackgroundColor, defaultBorderColor, hoverBackgroundColor, selectedBackgroundColor, pressedBackground, pressedBorder, hoverBorderColor, focusedBorderColor, selectedBorderColor, borderWidth) {
        when {
            interactionState.isPressed -> CardInteractionStyle(pressedBackground, pressedBorder, borderWidth)
            interactionState.isFocused -> CardInteractionStyle(defaultBackgroundColor, focusedBorderColor ?: selectedBorderColor ?: defaultBorderColor, borderWidth)
            interactionState.isHovered -> CardInteractionStyle(hoverBackgroundColor, hoverBorderColor ?: defaultBorderColor, borderWidth)
            selected -> CardInteractionStyle(selectedBackgroundColor, selectedBorderColor ?: defaultBorderColor, borderWidth)
            else -> CardInteractionStyle(defaultBackgroundColor, defaultBorderColor, borderWidth)
        }
    }
}

/** A border in the style's colour, only when the style has one. */
fun Modifier.conditionalBorder(style: CardInteractionStyle, shape: Shape = RectangleShape): Modifier =
    style.borderColor?.let { border(style.borderWidth, it, shape) } ?: this
