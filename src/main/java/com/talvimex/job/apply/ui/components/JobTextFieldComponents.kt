/*
 * Renders hint text in the theme's placeholder color and strong body style, ending it with an
 * ellipsis when it overflows its allotted space.
 */
package com.talvimex.job.apply.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import theme.FinnTheme

@Composable
fun JobHintText(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier,
        color = FinnTheme.warpColors.text.placeholder,
        style = FinnTheme.typography.bodyStrong,
        overflow = TextOverflow.Ellipsis,
    )
}
