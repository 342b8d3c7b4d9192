package com.oblera.nmp.warp

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.theme.WarpTheme

/** Shows a Warp preview in the light and the dark theme. */
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class WarpPreviews

/** A preview's [content] in the app's theme, on its default background. */
@Composable
fun WarpPreview(content: @Composable () -> Unit) {
    NMPTheme {
        Box(modifier = Modifier.background(WarpTheme.colors.background.default)) { content() }
    }
}
