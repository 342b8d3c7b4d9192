/*
 * Draws a full-width, single-line title bar on a slightly raised surface, and gives a design-time
 * preview of it. WarpToolbar sizes and colours itself from WarpTheme values, so it must run inside
 * a theme that provides them; the preview wraps it in NMPTheme for that reason.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun WarpToolbar(title: String) {
    // The space025 elevation casts a small shadow under the bar, which separates it from the
    // content below.
    Surface(
        shadowElevation = WarpTheme.dimensions.space025
    ) {
        Row(
            modifier = Modifier
                .background(WarpTheme.colors.background.default)
                .heightIn(min = WarpTheme.dimensions.space7)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpText(
                text = title,
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ).weight(1f, false)
                    .fillMaxWidth(0.85f)
                    .align(Alignment.CenterVertically),
                style = WarpTextStyle.Title3,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
@Preview
fun WarpToolbarPreview() {
    NMPTheme {
        // The preview uses a fixed sample title.
        WarpToolbar("Placeholder")
    }
}
