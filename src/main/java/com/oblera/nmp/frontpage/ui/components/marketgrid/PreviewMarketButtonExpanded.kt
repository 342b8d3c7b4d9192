/*
 * Renders MarketButtonExpanded for each Market supplied by MarketButtonExpandedPreviewProvider
 * under eight configurations: six font scales in light mode and two in dark mode. Preview flags
 * are set first, then the button is drawn inside NMPTheme on a surface filled with the theme's
 * default background.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.ui.FrontPageFeatureFlagsForPreviewRendering
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The Mobile group holds the six light-mode scales, from 0.7 up to 3. The two dark-mode entries
 * set no group.
 */
@Preview(group = "Mobile", name = "Font size .7, bright mode", fontScale = 0.7f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size .8, bright mode", fontScale = 0.8f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 1, bright mode", fontScale = 1f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 1.1, bright mode", fontScale = 1.1f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 2, bright mode", fontScale = 2f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", name = "Font size 3, bright mode", fontScale = 3f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, dark mode", fontScale = 1f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 2, dark mode", fontScale = 2f, showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewMarketButtonExpanded(
    @PreviewParameter(MarketButtonExpandedPreviewProvider::class) input: Market,
) {
    // Called on every composition of this preview, ahead of NMPTheme, so it has run before the
    // button is composed.
    FrontPageFeatureFlagsForPreviewRendering.setFalseForPreview()
    NMPTheme {
        // With showBackground off, this Surface is the only background, and its colour comes from
        // the theme so light and dark modes differ.
        Surface(color = WarpTheme.colors.background.default) {
            // The empty trailing lambda means nothing happens when the button invokes it.
            MarketButtonExpanded(Modifier, input) {}
        }
    }
}
