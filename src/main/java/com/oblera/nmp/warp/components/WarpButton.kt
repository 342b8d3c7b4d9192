/*
 * Supplies the design-system button in eight looks. A private mapper turns each style into
 * container, content and optional border colours. The slot overload draws the Material3 Button
 * with those colours and the theme's heights, padding and shape, and handles loading and disabled
 * states. The text overload adds a row of optional icons around a label and passes it into the
 * slot overload as content. Colours flow from WarpTheme through look() to
 * ButtonDefaults.buttonColors, and label and icons take LocalContentColor, which the Button sets.
 */
package com.oblera.nmp.warp.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

enum class WarpButtonStyle {
    Primary,
    Secondary,
    Quiet,
    Negative,
    NegativeQuiet,
    Utility,
    UtilityQuiet,
    UtilityOverlay,
}

/**
 * A null border means the style draws no outline.
 */
private class WarpButtonLook(
    val container: Color,
    val content: Color,
    val border: Color?,
)

/**
 * Composable because it reads WarpTheme.colors. Only Secondary and Utility carry a border. The
 * Quiet variants are transparent and differ only in text colour.
 */
@Composable
private fun WarpButtonStyle.look(): WarpButtonLook {
    val colors = WarpTheme.colors
    return when (this) {
        WarpButtonStyle.Primary ->
            WarpButtonLook(colors.components.button.primaryBackground, colors.text.inverted, null)
        WarpButtonStyle.Secondary ->
            WarpButtonLook(colors.background.default, colors.text.link, colors.border.secondary)
        WarpButtonStyle.Quiet -> WarpButtonLook(Color.Transparent, colors.text.link, null)
        WarpButtonStyle.Negative ->
            WarpButtonLook(colors.background.negative, colors.text.inverted, null)
        WarpButtonStyle.NegativeQuiet -> WarpButtonLook(Color.Transparent, colors.text.negative, null)
        WarpButtonStyle.Utility ->
            WarpButtonLook(colors.background.default, colors.text.default, colors.border.default)
        WarpButtonStyle.UtilityQuiet -> WarpButtonLook(Color.Transparent, colors.text.default, null)
        WarpButtonStyle.UtilityOverlay ->
            WarpButtonLook(colors.background.default, colors.text.default, null)
    }
}

/**
 * A button showing [text] in the look of [style]. While [loading] it shows a spinner and ignores
 * clicks; when not [enabled] it is greyed and ignores clicks. [small] gives the compact height,
 * [fullWidth] the whole width. [trailingIcon] follows the text, [iconEnd] is a drawable after it; [fullyRoundEdges] gives a pill shape.
 */
@Composable
fun WarpButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: WarpButtonStyle = WarpButtonStyle.Primary,
    enabled: Boolean = true,
    loading: Boolean = false,
    small: Boolean = false,
    fullWidth: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    rightIcon: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    @DrawableRes iconEnd: Int? = null,
    fullyRoundEdges: Boolean = false,
) {
    // fullWidth is added after the caller's modifier, so an explicit width set by the caller comes
    // first in the chain.
    WarpButton(
        onClick = onClick,
        modifier = if (fullWidth) modifier.fillMaxWidth() else modifier,
        style = style,
        enabled = enabled,
        loading = loading,
        small = small,
        fullyRoundEdges = fullyRoundEdges,
    ) {
        if (leadingIcon != null) {
            leadingIcon()
            Spacer(Modifier.width(WarpTheme.dimensions.space1))
        }
        WarpText(
            text = text,
            style = if (small) WarpTextStyle.CaptionStrong else WarpTextStyle.BodyStrong,
            color = LocalContentColor.current,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
        // The trailing slot gets no spacer, unlike the chevron and the drawable that follow it.
        // With all three set, the order is text, trailing slot, chevron, drawable.
        trailingIcon?.invoke()
        if (rightIcon) {
            Spacer(Modifier.width(WarpTheme.dimensions.space1))
            WarpIcon(icon = WarpIconResources.chevronRight, size = WarpTheme.dimensions.icon.small, tint = LocalContentColor.current)
        }
        if (iconEnd != null) {
            Spacer(Modifier.width(WarpTheme.dimensions.space1))
            Icon(painter = painterResource(iconEnd), contentDescription = null, modifier = Modifier.size(WarpTheme.dimensions.icon.small), tint = LocalContentColor.current)
        }
    }
}

/** A button with custom [content] in the look of [style]. */
@Composable
fun WarpButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: WarpButtonStyle = WarpButtonStyle.Primary,
    enabled: Boolean = true,
    loading: Boolean = false,
    small: Boolean = false,
    fullyRoundEdges: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    val look = style.look()
    val colors = WarpTheme.colors
    val dimensions = WarpTheme.dimensions
    val loadingColors = colors.components.button.loading
    // While loading, the Button is disabled, so it ignores clicks and uses its disabled colours.
    // Those colours then come from the loading pair and default text instead of the greyed tokens,
    // and loading wins over enabled = false. The border is dropped in both disabled and loading
    // states. The minimum height still lets taller content grow the button.
    Button(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(
                minHeight = if (small) dimensions.components.smallButtonHeight else dimensions.components.buttonHeight,
            )
            .semantics { if (loading) stateDescription = "Loading" },
        enabled = enabled && !loading,
        shape = if (fullyRoundEdges) RoundedCornerShape(percent = 50) else WarpTheme.shapes.roundedMedium,
        colors = ButtonDefaults.buttonColors(
            containerColor = look.container,
            contentColor = look.content,
            disabledContainerColor = if (loading) loadingColors.first else colors.background.disabled,
            disabledContentColor = if (loading) colors.text.default else colors.text.subtle,
        ),
        border = look.border?.takeIf { enabled && !loading }?.let { BorderStroke(dimensions.borderWidth2, it) },
        contentPadding = if (small) {
            // The small button has tighter horizontal padding and only space05 vertically, to fit
            // the smaller minimum height.
            PaddingValues(horizontal = dimensions.space15, vertical = dimensions.space05)
        } else {
            PaddingValues(horizontal = dimensions.space2, vertical = dimensions.space15)
        },
    ) {
        // The spinner is added in front of the content, not instead of it. The label stays visible
        // and shifts right by the icon size plus space1. The spinner uses the second colour of the
        // loading pair.
        if (loading) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimensions.icon.small),
                    color = loadingColors.second,
                    strokeWidth = dimensions.borderWidth2,
                )
                Spacer(Modifier.width(dimensions.space1))
            }
        }
        // Caller content is placed inside the Button's row, so it inherits the content colour set
        // above.
        content()
    }
}
