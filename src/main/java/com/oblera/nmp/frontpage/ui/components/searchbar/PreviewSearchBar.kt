/*
 * Shows SearchBar in Android Studio previews across ten configurations: six phone ones (font
 * scales 1, 2 and 0.5, each in light and dark mode) and four tablet ones (font scales 1 and 2,
 * each in light and dark mode). The composable places the bar inside NMPTheme on a full-width
 * Surface with the theme's default background. It hands the bar a handler that drops every
 * UiEvent, so tapping it in a preview has no effect.
 */
package com.oblera.nmp.frontpage.ui.components.searchbar

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The "Mobile" group renders on a Pixel 4 with system UI shown. Each font scale appears twice,
 * once with night mode off and once with it on.
 */
@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = Devices.PIXEL_4,
    fontScale = 1F,
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = Devices.PIXEL_4,
    fontScale = 1F,
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = Devices.PIXEL_4,
    fontScale = 2F,
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = Devices.PIXEL_4,
    fontScale = 2F,
)
/**
 * The 0.5 font scale is previewed only in the Mobile group; the Tablet group stops at scales 1 and
 * 2.
 */
@Preview(
    name = "Font size .5, bright mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = Devices.PIXEL_4,
    fontScale = .5F,
)
@Preview(
    name = "Font size .5, dark mode",
    group = "Mobile",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = Devices.PIXEL_4,
    fontScale = .5F,
)

/**
 * The "Tablet" group repeats the light/dark pairs on the generic tablet device, so the wider
 * layout of the full-width bar is checked too.
 */
@Preview(
    name = "Font size 1, bright mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = Devices.TABLET,
    fontScale = 1F,
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = Devices.TABLET,
    fontScale = 1F,
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = Devices.TABLET,
    fontScale = 2F,
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    showSystemUi = true,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = Devices.TABLET,
    fontScale = 2F,
)
@Composable
fun PreviewSearchBar() {
    NMPTheme {
        // Every preview sets showBackground to false, so this Surface supplies the backdrop, and
        // it follows the light or dark theme instead of a fixed preview colour.
        Surface(
            color = WarpTheme.colors.background.default,
            modifier = Modifier.fillMaxWidth()
        ) {
            // An empty handler stands in for the caller here, because nothing in a preview listens
            // for navigation events.
            SearchBar(
                onUiEvent = {
                    // no event emitter
                }
            )
        }
    }
}
