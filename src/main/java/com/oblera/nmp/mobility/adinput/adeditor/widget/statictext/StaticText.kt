/*
 * Renders a read-only line of detail-styled text that fills the row's width with horizontal theme
 * padding. It also defines previews of that text at font scales 1 through 4, in both light and
 * dark mode.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.statictext

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun StaticText(
    text: String
) {
    // Filling the width and arranging at Start keeps short text pinned to the left edge inside the
    // horizontal padding.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText(text, style = WarpTextStyle.Detail)
    }
}

/**
 * The four previews pair font scales 1 and 2 with light mode and 3 and 4 with dark mode; only the
 * light ones draw a background.
 */
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, name = "Font size 1, bright mode")
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, name = "Font size 2, bright mode")
@Preview(fontScale = 3.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, name = "Font size 3, dark mode")
@Preview(fontScale = 4.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, name = "Font size 4, dark mode")
@Composable
fun StaticTextPreview() {
    // Wrapped in NMPTheme, as the widget's Content also does, so StaticText draws inside the app
    // theme.
    NMPTheme {
        StaticText("This is some static information text that will be displayed to the user")
    }
}
