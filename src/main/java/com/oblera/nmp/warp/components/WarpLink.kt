/*
 * Supplies two tappable text components in the link colour. WarpLink underlines text from
 * getTextStyle and may add an icon after it. WarpTextButton wraps bold link text in a Material
 * TextButton.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Link-coloured, underlined [text] that calls [onClick] when tapped, followed by [trailingIcon]
 * (e.g. the external-link icon) when one is given.
 */
@Composable
fun WarpLink(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: WarpTextStyle = WarpTextStyle.Body,
    trailingIcon: WarpIconResource? = null,
) {
    // The clickable sits on the whole row, so a tap on the text or on the icon calls [onClick].
    // Role.Button announces it as a button.
    Row(
        modifier = modifier.clickable(role = Role.Button, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            style = getTextStyle(style).copy(textDecoration = TextDecoration.Underline),
            color = WarpTheme.colors.text.link,
        )
        // The icon's description is null, so accessibility services read only the link text.
        trailingIcon?.let { WarpIcon(icon = it, tint = WarpTheme.colors.text.link, contentDescription = null) }
    }
}

/** A borderless button with link-coloured [text]. */
@Composable
fun WarpTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TextButton(onClick = onClick, modifier = modifier) {
        // The extra space05 horizontal padding comes on top of TextButton's own content padding.
        WarpText(
            text = text,
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space05),
            style = WarpTextStyle.BodyStrong,
            color = WarpTheme.colors.text.link,
        )
    }
}
