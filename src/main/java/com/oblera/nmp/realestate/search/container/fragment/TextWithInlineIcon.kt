/*
 * Builds one Text whose annotated string ends with a placeholder slot, then fills that slot with
 * an arrow glyph through the inlineContent map. The annotated string and the map are joined only
 * by the shared id string. The placeholder is sized in em, so the arrow tracks the font size of
 * the style passed in.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.em

import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Renders the text followed by a space and an inline icon, so the icon is laid out as part of the text itself.
 */
@Composable
fun TextWithInlineIcon(modifier: Modifier, text: String, style: TextStyle) {
    // The alternateText given to appendInlineContent is what accessibility services read in place
    // of the arrow.
    val annotatedString = buildAnnotatedString {
        append(text)
        append(" ")
        appendInlineContent(id = "inline_icon_end", alternateText = "[icon]")
    }
    // 1.em makes the box one font size square, so 16.sp text gives a 16sp square, centred
    // vertically on the line.
    val inlineContentMap = mapOf(
        Pair(
            "inline_icon_end",
            InlineTextContent(
                Placeholder(
                    width = 1.em,
                    height = 1.em,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                ),
                children = {
                    Text(
                        text = "→",
                        color = WarpTheme.colors.text.default,
                    )
                },
            ),
        ),
    )
    // The caller's style applies to the whole string, so it also sets the em size the placeholder
    // resolves against.
    Text(
        text = annotatedString,
        modifier = modifier,
        color = WarpTheme.colors.text.default,
        inlineContent = inlineContentMap,
        style = style,
    )
}
