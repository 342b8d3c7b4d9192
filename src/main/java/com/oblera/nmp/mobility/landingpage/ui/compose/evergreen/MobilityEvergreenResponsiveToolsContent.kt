/*
 * Renders a tools section as a header followed by one clickable card per tool, and picks the card
 * arrangement from the available width. The entry composable places the cards either side by side
 * in one row or stacked in a column, depending on isTabletOrLandscape. In the row case,
 * canFitItems decides whether every card uses the horizontal form (icon, text, chevron) or the
 * vertical form (icon above text). Both card forms share the shape, colours, border, ripple click
 * and padding from toolCardBase. Each tap passes the tapped tool item back through onToolClick.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.evergreen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel
import com.oblera.nmp.mobility.landingpage.ui.compose.SectionHeader
import com.oblera.nmp.mobility.landingpage.ui.compose.isTabletOrLandscape
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Width at or above which isTabletInLandscape holds. Below it, the horizontal card form is never
 * chosen.
 */
private val MIN_WIDTH_LARGE_SCREEN_SCREEN_DP = 900.dp
/**
 * Smallest width share each card needs for the horizontal form. With a 1000dp box, 3 items get
 * about 333dp each, which passes; 4 items get 250dp each and fall back to vertical cards.
 */
private val MIN_WIDTH_CARDS_DP = 328.dp

/**
 * When headerImageContent is null, the header is drawn without a trailing element. onToolClick
 * receives the tapped item itself, not an index.
 */
@Composable
internal fun MobilityEvergreenResponsiveToolsContent(
    modifier: Modifier = Modifier,
    toolsSection: MobilityEvergreenModel.ToolsSection,
    onToolClick: (MobilityEvergreenModel.SectionItem) -> Unit = {},
    headerImageContent: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        SectionHeader(
            header = toolsSection.header,
            trailing = headerImageContent,
        )

        // The box supplies the maxWidth that canFitItems and isTabletInLandscape read. That value
        // is the width this box is given inside the surrounding Column, not the whole screen.
        BoxWithConstraints {
            // When this holds, all cards share one horizontal row. Otherwise they stack vertically
            // and width is not checked further.
            if (isTabletOrLandscape) {
                ToolCardRowLayout(
                    items = toolsSection.items,
                    useRowItems = canFitItems(
                        size = toolsSection.items.size,
                        minItemWidth = MIN_WIDTH_CARDS_DP,
                    ),
                    onToolClick = onToolClick,
                )
            } else {
                ToolCardColumnLayout(
                    items = toolsSection.items,
                    onToolClick = onToolClick,
                )
            }
        }
    }
}

// True when the screen is wide enough and each of the items gets at least minItemWidth.
private fun BoxWithConstraintsScope.canFitItems(
    size: Int,
    minItemWidth: Dp,
) = isTabletInLandscape && (maxWidth / size >= minItemWidth)

/**
 * Vertical card form: the icon sits on top, then a title line ending in a chevron, then the subtle
 * body text.
 */
@Composable
private fun ToolCardColumnItem(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    type: MobilityEvergreenModel.SectionItem.Tools.Type,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.toolCardBase(
            onClick = onClick,
        ),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space3),
    ) {
        MobilityEvergreenToolIcon(
            type = type,
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        ) {
            // The title's weight takes all width the chevron leaves free, so the chevron stays at
            // the right edge and a long title wraps before reaching it.
            Row(verticalAlignment = Alignment.CenterVertically) {
                WarpText(
                    modifier = Modifier.weight(1F),
                    text = title,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.BodyStrong,
                )

                WarpIcon(
                    icon = WarpResources.icons.chevronRight,
                    size = WarpTheme.dimensions.icon.small,
                )
            }

            WarpText(
                text = body,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Body,
            )
        }
    }
}

/**
 * Stacks one vertical card per tool in list order. Each card's click forwards its own tool to
 * onToolClick.
 */
@Composable
private fun ToolCardColumnLayout(
    modifier: Modifier = Modifier,
    items: List<MobilityEvergreenModel.SectionItem.Tools>,
    onToolClick: (MobilityEvergreenModel.SectionItem) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        items.forEach { tool ->
            ToolCardColumnItem(
                title = tool.title,
                body = tool.body,
                type = tool.type,
                onClick = { onToolClick(tool) }
            )
        }
    }
}

/**
 * Horizontal card form: icon, text column and chevron in a single line, vertically centred.
 */
@Composable
private fun ToolCardRowItem(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    type: MobilityEvergreenModel.SectionItem.Tools.Type,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier.toolCardBase(
            onClick = onClick,
        ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MobilityEvergreenToolIcon(
            type = type,
        )

        // The weight lets the text column fill the space between icon and chevron, keeping the
        // chevron at the end whatever the text length.
        Column(
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        ) {
            WarpText(
                text = title,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
            )

            WarpText(
                text = body,
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Body,
            )
        }

        WarpIcon(
            icon = WarpResources.icons.chevronRight,
            size = WarpTheme.dimensions.icon.small,
        )
    }
}

/**
 * useRowItems is decided once for the whole list, so every card in the row uses the same form.
 */
@Composable
private fun ToolCardRowLayout(
    modifier: Modifier = Modifier,
    items: List<MobilityEvergreenModel.SectionItem.Tools>,
    useRowItems: Boolean,
    onToolClick: (MobilityEvergreenModel.SectionItem) -> Unit = {}
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.Top,
    ) {
        items.forEach { tool ->
            if (useRowItems) {
                // Weight 1F on every card splits the row width equally between them.
                ToolCardRowItem(
                    modifier = Modifier.weight(1F),
                    title = tool.title,
                    body = tool.body,
                    type = tool.type,
                    onClick = { onToolClick(tool) },
                )
            } else {
                // Same equal-weight split, but with vertical cards for when each card's share is
                // below the minimum width.
                ToolCardColumnItem(
                    modifier = Modifier.weight(1F),
                    title = tool.title,
                    body = tool.body,
                    type = tool.type,
                    onClick = { onToolClick(tool) },
                )
            }
        }
    }
}

/**
 * The modifier order matters. The clip comes first, so the background and the click ripple stay
 * inside the rounded shape. The padding comes last, so it lies inside the border and still counts
 * as part of the clickable area.
 */
@Composable
private fun Modifier.toolCardBase(
    onClick: () -> Unit,
): Modifier {
    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
    // Remembered at each call site, so every card keeps its own interaction source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    return this.clip(shape = shape)
        .background(
            color = WarpTheme.colors.background.default,
            shape = shape,
        )
        .border(
            width = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default,
            shape = shape,
        )
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(),
            role = Role.Button,
            onClick = onClick,
        )
        .padding(WarpTheme.dimensions.space2)
}

/**
 * Derived from the box constraints alone, e.g. a 900dp or wider box passes and an 899dp box does
 * not.
 */
private val BoxWithConstraintsScope.isTabletInLandscape: Boolean
    get() = maxWidth >= MIN_WIDTH_LARGE_SCREEN_SCREEN_DP
