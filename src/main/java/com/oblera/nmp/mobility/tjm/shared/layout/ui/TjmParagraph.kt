/*
 * Renders a paragraph model as a vertical column of optional parts: header, sub-header, body text
 * with a clickable link, then a list, each drawn only when its field is non-null. The list is
 * drawn by the caller-supplied slot, which draws nothing by default. The onExternalUrlClick
 * callback is handed to TjmClickableLinkText together with the body's url.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmClickableTextModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmParagraphModel
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun TjmParagraph(
    paragraph: TjmParagraphModel,
    list: @Composable (TjmItemModel.TjmList) -> Unit = {},
    spacing: Dp = WarpTheme.dimensions.space1,
    onExternalUrlClick: (String) -> Unit
) {
    // The spacing goes only between children that are actually drawn, so a missing part adds no
    // gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        (paragraph.header)?.let {
            TjmHeader(it)
        }

        (paragraph.subHeader)?.let {
            // The sub-header is drawn with the same TjmHeader composable as the header.
            TjmHeader(it)
        }
        
        (paragraph.body)?.let {
            val bodyString = it.text
            val clickableTextString = it.clickableText
            val url = it.url
            // Any colour other than Text or TextSubtle falls back to the default text colour.
            val colour = when (it.color) {
                TjmClickableTextModel.TjmTextColor.Text -> WarpTheme.colors.text.default
                TjmClickableTextModel.TjmTextColor.TextSubtle -> WarpTheme.colors.text.subtle
                else -> WarpTheme.colors.text.default
            }
            // Any text type not listed here falls back to the Body style.
            val style = when (it.type) {
                TjmClickableTextModel.TextType.Body -> WarpTextStyle.Body
                TjmClickableTextModel.TextType.BodyStrong -> WarpTextStyle.BodyStrong
                TjmClickableTextModel.TextType.Detail -> WarpTextStyle.Detail
                TjmClickableTextModel.TextType.DetailStrong -> WarpTextStyle.DetailStrong
                TjmClickableTextModel.TextType.Caption -> WarpTextStyle.Caption
                TjmClickableTextModel.TextType.CaptionStrong -> WarpTextStyle.CaptionStrong
                else -> WarpTextStyle.Body
            }
            TjmClickableLinkText(
                bodyString = bodyString,
                clickableTextString = clickableTextString,
                url = url,
                colour = colour,
                style = style,
                onExternalUrlClick = onExternalUrlClick
            )
        }

        (paragraph.list)?.let {
            // With the default empty slot, a non-null list still draws nothing.
            list(it)
        }
    }
}
