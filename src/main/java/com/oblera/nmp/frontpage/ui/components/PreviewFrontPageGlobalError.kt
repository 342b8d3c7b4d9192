/*
 * Previews the front-page global error screen across the same eight combinations used by the
 * content-card previews: phone and tablet, light and dark mode, font scale 1 and 2.
 */
package com.oblera.nmp.frontpage.ui.components

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.frontpage.ui.FrontPageFeatureFlagsForPreviewRendering
import com.oblera.nmp.warp.NMPTheme

@Composable
@Preview(name = "Font size 1, bright mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_NO, fontScale = 1f, showSystemUi = true)
@Preview(name = "Font size 1, dark mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_YES, fontScale = 1f, showSystemUi = true)
@Preview(name = "Font size 2, bright mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_NO, fontScale = 2f, showSystemUi = true)
@Preview(name = "Font size 2, dark mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_YES, fontScale = 2f, showSystemUi = true)
@Preview(name = "Font size 1, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", uiMode = UI_MODE_NIGHT_NO, fontScale = 1f, showSystemUi = true)
@Preview(name = "Font size 1, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", uiMode = UI_MODE_NIGHT_YES, fontScale = 1f, showSystemUi = true)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 2f,
    showSystemUi = true,
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_YES,
    fontScale = 2f,
    showSystemUi = true,
)
internal fun PreviewFrontPageGlobalError() {
    // Runs before NMPTheme, so the preview feature flags are already set when the themed content
    // is composed.
    FrontPageFeatureFlagsForPreviewRendering.setFalseForPreview()
    NMPTheme {
        // Only onRetry is passed, so state stays null and a tap would hand false to a callback
        // that does nothing; the preview shows the layout, not retry behaviour.
        FrontPageGlobalError(
            onRetry = { },
        )
    }
}
