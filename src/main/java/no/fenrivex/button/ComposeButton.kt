/*
 * Builds filled and text-only buttons on Compose Material by mapping a ButtonStyle's subtype and
 * size onto theme colors, borders, elevation, typography and minimum sizes. FinnButton resolves
 * background, content color, border and elevation per subtype, then wraps the caller's modifier
 * between size-driven width and height modifiers before handing everything to Material Button.
 * FinnBorderlessButton uses TextButton and takes only a content color and typography from the
 * style. Both put their button inside a CompositionLocalProvider that switches off minimum touch
 * target enforcement when noMinTouchTarget is true. Two previews render sample combinations inside
 * FinnTheme.
 */
package no.fenrivex.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.fenrivex.icon.AdjacentIcon
import no.fenrivex.icon.IconConfig
import theme.FinnTheme

/**
 * Filled button whose look comes from style; border and isElevated only take effect for
 * ButtonStyle.Custom, and disabled colors come from the theme whatever the style.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
public fun FinnButton(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = 1,
    icon: IconConfig? = null,
    onClick: () -> Unit,
    style: ButtonStyle,
    enabled: Boolean = true,
    border: BorderStroke? = null,
    isElevated: Boolean? = null,
    /**
     * Described at:
     *
     * [androidx.compose.material.LocalMinimumTouchTargetEnforcement]
     */
    noMinTouchTarget: Boolean = false,
    shape: Shape = FinnTheme.shapes.roundedCornerSmall,
) {
    // Each when over style has no else branch, so a new ButtonStyle subtype will not compile until
    // every when in this function gains a branch for it.
    val primaryBackground: Color = when (style) {
        is ButtonStyle.Custom -> style.backgroundColor
        is ButtonStyle.Primary -> FinnTheme.warpColors.components.button.primaryBackground
        is ButtonStyle.Destructive -> FinnTheme.warpColors.background.negative
        is ButtonStyle.Secondary -> FinnTheme.warpColors.background.default
    }

    // Primary and Destructive share inverted text on a colored background, while Secondary draws
    // link-colored text on the default background and relies on the border below to stand out.
    val contentColor: Color = when (style) {
        is ButtonStyle.Custom -> style.contentColor
        is ButtonStyle.Primary -> FinnTheme.warpColors.text.inverted
        is ButtonStyle.Destructive -> FinnTheme.warpColors.text.inverted
        is ButtonStyle.Secondary -> FinnTheme.warpColors.text.link
    }

    /* Button colors that specify background & content colors */
    val colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = primaryBackground,
        contentColor = contentColor,
        disabledBackgroundColor = FinnTheme.warpColors.background.disabled,
        disabledContentColor = FinnTheme.warpColors.text.inverted,
    )

    /* Border stroke for secondary buttons, or the given border for custom buttons */
    val borderStroke: BorderStroke? = when (style) {
        is ButtonStyle.Custom -> border
        is ButtonStyle.Primary -> null
        is ButtonStyle.Destructive -> null
        is ButtonStyle.Secondary -> BorderStroke(
            width = FinnTheme.dimensions.strokeMedium,
            color = FinnTheme.warpColors.border.default,
        )
    }

    // For Custom, only an explicit isElevated = false removes elevation; the default null still
    // gives ButtonDefaults.elevation().
    val elevation = when (style) {
        is ButtonStyle.Custom -> if (isElevated == false) null else ButtonDefaults.elevation()
        is ButtonStyle.Primary -> ButtonDefaults.elevation()
        is ButtonStyle.Destructive -> ButtonDefaults.elevation()
        // Secondary style doesn't use elevation
        is ButtonStyle.Secondary -> null
    }

    // Only horizontal padding is set here; vertical space comes from the Text's own padding and
    // the minimum height from buttonHeight.
    val contentPadding = PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium)

    /* Text style of the button */
    val buttonTextStyle = when (style.size) {
        // Small uses the smaller detail typography, while Medium and MediumWrap share bodyStrong
        // and differ only in width.
        ButtonSize.Small -> FinnTheme.typography.detailStrong
        ButtonSize.Medium,
        ButtonSize.MediumWrap,
        -> FinnTheme.typography.bodyStrong
    }

    // The size's width modifier comes before the caller's modifier and the min height after it, so
    // padding in the caller's modifier sits outside the min-height area.
    val buttonModifier =
        Modifier
            .buttonWidth(style.size)
            .then(modifier)
            .buttonHeight(style.size)

    // The flag is inverted: noMinTouchTarget = true provides false, letting the button measure
    // smaller than Material's minimum touch target.
    CompositionLocalProvider(
        LocalMinimumTouchTargetEnforcement provides !noMinTouchTarget,
    ) {
        Button(
            onClick = onClick,
            modifier = buttonModifier,
            enabled = enabled,
            elevation = elevation,
            shape = shape,
            border = borderStroke,
            colors = colors,
            content = {
                AdjacentIcon(
                    config = icon,
                    contentColor = contentColor,
                ) {
                    // Text color is read from colors.contentColor(enabled), so the label switches
                    // to the disabled content color when enabled is false.
                    Text(
                        modifier = Modifier
                            .padding(
                                vertical = when (style.size) {
                                    ButtonSize.Small -> FinnTheme.dimensions.paddingXSmall
                                    ButtonSize.Medium,
                                    ButtonSize.MediumWrap,
                                    -> FinnTheme.dimensions.paddingSmall
                                },
                            )
                            .semantics {
                                // The visible label doubles as the accessibility description, so
                                // screen readers announce the same text.
                                this.contentDescription = text
                            },
                        text = text,
                        color = colors.contentColor(enabled).value,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = maxLines,
                        style = buttonTextStyle,
                    )
                }
            },
            contentPadding = contentPadding,
        )
    }
}

/**
 * Button with no background or border; style supplies only the content color and size, and bold
 * picks the strong or regular variant of the size's typography.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
public fun FinnBorderlessButton(
    modifier: Modifier = Modifier,
    style: ButtonStyle,
    enabled: Boolean = true,
    text: String,
    maxLines: Int = 1,
    icon: IconConfig? = null,
    bold: Boolean = true,
    /**
     * Described at:
     *
     * [androidx.compose.material.LocalMinimumTouchTargetEnforcement]
     */
    noMinTouchTarget: Boolean = false,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    onClick: () -> Unit,
) {
    // Same inverted flag as in FinnButton: true turns Material's touch target enforcement off for
    // this button.
    CompositionLocalProvider(
        LocalMinimumTouchTargetEnforcement provides !noMinTouchTarget,
    ) {
        // defaultMinSize only raises a dimension the incoming constraints leave unconstrained, so
        // a fixed size from the caller's modifier still holds. Primary and Secondary both resolve
        // to the link color here, so they look alike in this button.
        TextButton(
            onClick = onClick,
            modifier = modifier.defaultMinSize(
                minWidth = FinnTheme.dimensions.minTouchTarget,
                minHeight = FinnTheme.dimensions.btnSmallMinHeight,
            ),
            enabled = enabled,
            shape = FinnTheme.shapes.roundedCornerSmall,
            contentPadding = contentPadding,
            content = {
                val colors = ButtonDefaults.buttonColors(
                    contentColor = when (style) {
                        is ButtonStyle.Custom -> style.contentColor
                        is ButtonStyle.Primary -> FinnTheme.warpColors.text.link
                        is ButtonStyle.Destructive -> FinnTheme.warpColors.text.negative
                        is ButtonStyle.Secondary -> FinnTheme.warpColors.text.link
                    },
                    disabledContentColor = FinnTheme.warpColors.text.disabled,
                )
                val contentColor = colors.contentColor(enabled).value
                AdjacentIcon(
                    config = icon,
                    contentColor = contentColor,
                ) {
                    // Color is the resolved enabled or disabled value computed above, passed to
                    // both the icon and the text so they match.
                    Text(
                        text = text,
                        color = contentColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = maxLines,
                        style = when (style.size) {
                            // Example: Small with bold = false gives detail; Medium or MediumWrap
                            // with bold = false gives body.
                            ButtonSize.Small ->
                                if (bold) FinnTheme.typography.detailStrong else FinnTheme.typography.detail
                            ButtonSize.Medium,
                            ButtonSize.MediumWrap,
                            ->
                                if (bold) FinnTheme.typography.bodyStrong else FinnTheme.typography.body
                        },
                    )
                }
            },
        )
    }
}

/**
 * Only Medium fills the available width; Small and MediumWrap size to their content.
 */
private fun Modifier.buttonWidth(size: ButtonSize): Modifier = when (size) {
    // Don't fill max width.
    ButtonSize.Small -> wrapContentWidth()
    // Fill max width by default.
    ButtonSize.Medium -> fillMaxWidth()

    // MediumWrap shares Medium's typography and height but wraps its width like Small.
    ButtonSize.MediumWrap -> wrapContentWidth()
}

/**
 * Wrapped in composed so the theme dimensions are read during composition; buttonWidth reads no
 * theme values and needs no wrapper.
 */
private fun Modifier.buttonHeight(size: ButtonSize): Modifier = this.composed {
    when (size) {
        // Small gets the smaller minimum height, while Medium and MediumWrap both use the regular
        // one.
        ButtonSize.Small -> then(defaultMinSize(minHeight = FinnTheme.dimensions.btnSmallMinHeight))
        ButtonSize.Medium -> then(defaultMinSize(minHeight = FinnTheme.dimensions.btnRegularMinHeight))

        ButtonSize.MediumWrap ->
            then(defaultMinSize(minHeight = FinnTheme.dimensions.btnRegularMinHeight))
    }
}

/**
 * Preview of filled buttons across all four subtypes and all three sizes.
 */
@Suppress("LongMethod", "LongParameterList")
@Preview
@Composable
public fun FinnButtons() {
    FinnTheme {
        // With intrinsic minimum width, the column is as wide as its widest wrapped child, which
        // shows how far the Medium button stretches.
        Column(
            modifier = Modifier.width(IntrinsicSize.Min), // To visualise size
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Small wraps its width and uses the small minimum height and detailStrong text.
            FinnButton(
                style = ButtonStyle.Primary(ButtonSize.Small),
                text = "Try again",
                onClick = {},
            )
            FinnButton(
                style = ButtonStyle.Secondary(ButtonSize.MediumWrap),
                text = "Synes ikke Saab er rart...",
                onClick = {},
            )
            FinnButton(
                style = ButtonStyle.Destructive(ButtonSize.MediumWrap),
                text = "Slett annonsen",
                onClick = {},
            )
            FinnButton(
                style = ButtonStyle.Primary(ButtonSize.MediumWrap),
                text = "Primary button with long text",
                onClick = {},
            )
            // Custom with isElevated left null is still elevated, and border left null draws no
            // border.
            FinnButton(
                style = ButtonStyle.Custom(
                    ButtonSize.MediumWrap,
                    backgroundColor = Color.Magenta,
                    contentColor = Color.Black,
                ),
                text = "Lagre",
                onClick = {},
            )
            FinnButton(
                style = ButtonStyle.Secondary(ButtonSize.Small),
                text = "Hey ho",
                onClick = {},
            )
            FinnButton(
                style = ButtonStyle.Secondary(ButtonSize.MediumWrap),
                text = "Rediger annonse",
                onClick = {},
            )
            // As the only Medium button, this one fills the column width set by the other
            // children.
            FinnButton(
                style = ButtonStyle.Primary(ButtonSize.Medium),
                text = "Sendt inn!",
                onClick = {},
            )
        }
    }
}

/**
 * Preview of borderless buttons across styles, bold settings, touch target enforcement and custom
 * padding.
 */
@Preview
@Composable
public fun FinnTextButtons() {
    FinnTheme {
        Column(
            modifier = Modifier.width(IntrinsicSize.Min), // To visualise size
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            FinnBorderlessButton(
                style = ButtonStyle.Primary(ButtonSize.Small),
                text = "Small button",
            ) { }
            FinnBorderlessButton(
                style = ButtonStyle.Secondary(ButtonSize.Small),
                text = "Small button",
            ) { }
            FinnBorderlessButton(
                style = ButtonStyle.Destructive(ButtonSize.Small),
                text = "Small button",
            ) { }
            // backgroundColor is ignored by FinnBorderlessButton; only contentColor reaches the
            // text and icon.
            FinnBorderlessButton(
                style = ButtonStyle.Custom(
                    ButtonSize.MediumWrap,
                    backgroundColor = Color.Magenta,
                    contentColor = Color.Green,
                ),
                text = "Custom button",
            ) { }
            // With enforcement off, only the small min height and minTouchTarget min width from
            // defaultMinSize still bound this button's size.
            FinnBorderlessButton(
                style = ButtonStyle.Destructive(ButtonSize.Small),
                text = "Small button w/out bold",
                bold = false,
                noMinTouchTarget = true,
            ) { }
            FinnBorderlessButton(
                style = ButtonStyle.Secondary(ButtonSize.Small),
                text = "Small button w/out bold",
                bold = false,
                noMinTouchTarget = true,
            ) { }
            /* Exceeds min tap target for touch */
            FinnBorderlessButton(
                style = ButtonStyle.Primary(ButtonSize.Medium),
                text = "Medium button w/ adjusted padding",
                contentPadding = PaddingValues(
                    horizontal = FinnTheme.dimensions.paddingXSmall,
                    vertical = FinnTheme.dimensions.paddingXSmall,
                ),
            ) { }
        }
    }
}
