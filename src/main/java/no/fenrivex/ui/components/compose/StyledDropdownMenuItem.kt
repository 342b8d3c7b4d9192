package no.fenrivex.ui.components.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Material Design implementation of a dropdown menu item, styled with FINN Theme
 */
@Composable
fun StyledDropdownMenuItem(
    /** The content of this menu item */
    text: @Composable () -> Unit,
    /** The event when the item is pressed */
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    /** An optional icon to place before the text */
    leadingIcon: (@Composable () -> Unit)? = null,
    /** An optional icon to place after the text */
    trailingIcon: (@Composable () -> Unit)? = null,
    /** When `false`, the item is shown as disabled and does not respond to presses */
    enabled: Boolean = true,
    /** Value to use for content padding of this item */
    contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
    /** The interaction source for this item's interactions */
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Only the colours are overridden. Leading and trailing icons share one token, so both sides
    // match whether the item is enabled or disabled.
    val colors =
        MenuDefaults.itemColors(
            textColor = theme.FinnTheme.warpColors.text.default,
            leadingIconColor = theme.FinnTheme.warpColors.icon.default,
            trailingIconColor = theme.FinnTheme.warpColors.icon.default,
            disabledTextColor = theme.FinnTheme.warpColors.text.disabled,
            disabledLeadingIconColor = theme.FinnTheme.warpColors.icon.disabled,
            disabledTrailingIconColor = theme.FinnTheme.warpColors.icon.disabled
        )
    // The arguments are positional and must follow DropdownMenuItem's parameter order. Swapping
    // the two icon lambdas, which share a type, would still compile.
    DropdownMenuItem(
        text,
        onClick,
        modifier,
        leadingIcon,
        trailingIcon,
        enabled,
        colors,
        contentPadding,
        interactionSource
    )
}
