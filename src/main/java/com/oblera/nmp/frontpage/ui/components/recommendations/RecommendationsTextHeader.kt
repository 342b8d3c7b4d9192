/*
 * Draws the title above the recommendations. The isPersonal flag picks the personal-suggestions
 * text or the popular-ads text. The file also defines eight design-time previews, covering every
 * mix of mobile or tablet device, font scale 1 or 2, and light or dark mode.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

@Composable
fun RecommendationsTextHeader(
    isPersonal: Boolean,
) {
    // Only horizontal padding is added, using the theme's space1 token, so vertical spacing is
    // left to whatever layout holds the header.
    val modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1)
    // The string resource is chosen again on each recomposition. A success state whose personal
    // flag arrived as null reaches this point as false, so it shows the popular-ads title.
    WarpText(
        text = stringResource(
            id = if (isPersonal) R.string.suggestions_to_you else R.string.suggestions_popular_ads
        ),
        modifier = modifier,
        style = WarpTextStyle.Title3
    )
}

/**
 * The mobile previews all use a Pixel 4 with system UI shown. They differ only in font scale (1 or
 * 2) and night mode, which tests how the Title3 text wraps at large font sizes.
 */
@Preview(
    group = "Mobile",
    showSystemUi = true,
    device = Devices.PIXEL_4,
    name = "Font size 1, bright mode",
    fontScale = 1f,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false
)
@Preview(
    group = "Mobile",
    showSystemUi = true,
    device = Devices.PIXEL_4,
    name = "Font size 1, dark mode",
    fontScale = 1f,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false
)
@Preview(
    group = "Mobile",
    showSystemUi = true,
    device = Devices.PIXEL_4,
    name = "Font size 2, bright mode",
    fontScale = 2f,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false
)
@Preview(
    group = "Mobile",
    showSystemUi = true,
    device = Devices.PIXEL_4,
    name = "Font size 2, dark mode",
    fontScale = 2f,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false
)
/**
 * The tablet previews replace the named device with a custom spec of 1280 by 800 dp at 240 dpi.
 * Apart from that they match the mobile set.
 */
@Preview(
    group = "Tablet",
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    name = "Font size 1, bright mode",
    fontScale = 1f,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false
)
@Preview(
    group = "Tablet",
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    name = "Font size 1, dark mode",
    fontScale = 1f,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false
)
@Preview(
    group = "Tablet",
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    name = "Font size 2, bright mode",
    fontScale = 2f,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false
)
@Preview(
    group = "Tablet",
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    name = "Font size 2, dark mode",
    fontScale = 2f,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false
)
/**
 * Every preview draws only the personal variant. It is rendered inside NMPTheme because the header
 * reads WarpTheme dimensions and styles.
 */
@Composable
fun PreviewRecommendationsTextHeader() {
    NMPTheme {
        RecommendationsTextHeader(isPersonal = true)
    }
}
