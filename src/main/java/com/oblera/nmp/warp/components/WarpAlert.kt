/*
 * Draws a full-width alert box for one of four severities. One `when` picks the background, border
 * and icon tint from the theme colours. A second `when` picks the icon. The title, the optional
 * text and an optional small button are stacked beside the icon. Every colour and size is read
 * from WarpTheme at composition, so the alert follows whichever theme is current.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

enum class WarpAlertType { Info, Positive, Warning, Critical }

/** A coloured box with an icon, a bold [title] and an optional [text] below it. */
@Composable
fun WarpAlert(
    title: String,
    modifier: Modifier = Modifier,
    type: WarpAlertType = WarpAlertType.Info,
    text: String? = null,
    primaryButtonText: String? = null,
    primaryButtonAction: (() -> Unit)? = null,
) {
    val colors = WarpTheme.colors
    val dimensions = WarpTheme.dimensions
    // The Triple is destructured in order: background fill, border colour, icon tint. Critical
    // uses the theme's negative tokens, so adding a type means adding a branch here and in the
    // icon `when` below.
    val (background, border, icon) = when (type) {
        WarpAlertType.Info -> Triple(colors.background.infoSubtle, colors.border.infoSubtle, colors.icon.info)
        WarpAlertType.Positive ->
            Triple(colors.background.positiveSubtle, colors.border.positiveSubtle, colors.icon.positive)
        WarpAlertType.Warning ->
            Triple(colors.background.warningSubtle, colors.border.warningSubtle, colors.icon.warning)
        WarpAlertType.Critical ->
            Triple(colors.background.negativeSubtle, colors.border.negativeSubtle, colors.icon.negative)
    }
    val shape = WarpTheme.shapes.roundedMedium
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(background, shape)
            .border(dimensions.borderWidth1, border, shape)
            .padding(dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(dimensions.space1),
    ) {
        // The icon uses the small icon size and the tint chosen above, so icon and border share
        // the severity colour.
        WarpIcon(
            icon = when (type) {
                WarpAlertType.Info -> WarpIconResources.info
                WarpAlertType.Positive -> WarpIconResources.check
                WarpAlertType.Warning -> WarpIconResources.warning
                WarpAlertType.Critical -> WarpIconResources.error
            },
            size = dimensions.icon.small,
            tint = icon,
        )
        Column(verticalArrangement = Arrangement.spacedBy(dimensions.space05)) {
            WarpText(text = title, style = WarpTextStyle.BodyStrong)
            if (text != null) WarpText(text = text, style = WarpTextStyle.Body)
            // The button appears only when both its text and its action are given. A text with no
            // action, or an action with no text, shows nothing. It is always the small Secondary
            // style.
            if (primaryButtonText != null && primaryButtonAction != null) {
                WarpButton(text = primaryButtonText, onClick = primaryButtonAction, style = WarpButtonStyle.Secondary, small = true)
            }
        }
    }
}
