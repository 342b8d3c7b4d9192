/*
 * Draws a padded column with one of three backgrounds and an optional stack of texts above caller
 * content. Neutral and Info differ only in fill. Bordered adds a border on the default background.
 * When [onClick] is given, the whole box, padding included, becomes clickable.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

enum class WarpBoxStyle { Neutral, Info, Bordered }

/**
 * A padded box in the look of [style], with an optional [title] over [content]; [description] is a body text
 * under the title and [actionLabel] a link-coloured label that tells the box's [onClick].
 */
@Composable
fun WarpBox(
    modifier: Modifier = Modifier,
    style: WarpBoxStyle = WarpBoxStyle.Neutral,
    title: String? = null,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null,
    description: String? = null,
    actionLabel: String? = null,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    val colors = WarpTheme.colors
    val dimensions = WarpTheme.dimensions
    val shape = WarpTheme.shapes.roundedMedium
    val styled = when (style) {
        WarpBoxStyle.Neutral -> Modifier.background(colors.background.subtle, shape)
        WarpBoxStyle.Info -> Modifier.background(colors.background.infoSubtle, shape)
        WarpBoxStyle.Bordered -> Modifier
            .background(colors.background.default, shape)
            .border(dimensions.borderWidth2, colors.border.default, shape)
    }
    // The caller's modifier comes first, then the style, then clickable, then padding. The ripple
    // and the tap area therefore cover the styled shape, including its padded inner space.
    Column(
        modifier = modifier
            .then(styled)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(dimensions.space1),
    ) {
        if (title != null) WarpText(text = title, style = WarpTextStyle.Title4)
        if (subtitle != null) WarpText(text = subtitle, style = WarpTextStyle.Body)
        if (description != null) WarpText(text = description, style = WarpTextStyle.Body)
        if (actionLabel != null) WarpText(text = actionLabel, style = WarpTextStyle.BodyStrong, color = colors.text.link)
        // Caller content comes after every text, and gets the same space1 gap as the texts around
        // it.
        content()
    }
}
