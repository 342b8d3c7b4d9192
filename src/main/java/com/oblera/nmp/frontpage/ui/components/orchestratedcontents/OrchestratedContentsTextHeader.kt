/*
 * Shows a title-styled heading whose text depends on whether the recommendations are personalized,
 * and makes that heading focusable for accessibility using the same text as its content. The
 * preview function renders the personalized variant inside NMPTheme on a phone and a tablet, in
 * light and dark mode, at font scales 1 and 2.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.frontpage.ui.helpers.AccessibilityHelper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

import no.fenrivex.dna.R

@Composable
fun RecommendationsTextHeader(personalized: Boolean) {
    // The string is resolved once and used both as the visible text and as the accessibility
    // content text, so the two always match for either value of personalized.
    val headerText = stringResource(
        id = if (personalized) R.string.suggestions_to_you else R.string.suggestions_popular_ads
    )
    WarpText(
        text = headerText,
        modifier = AccessibilityHelper.makeFocusable(
            Modifier,
            contentText = headerText,
            focusable = true
        ),
        style = WarpTextStyle.Title3
    )
}

/**
 * The eight previews form a grid of two groups (Mobile, Tablet) by two UI modes by two font
 * scales; names repeat across groups, so the group tells them apart.
 */
@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    showBackground = false,
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 1f
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Mobile",
    device = "id:pixel_4",
    showBackground = false,
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
    fontScale = 1f
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    showBackground = false,
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 2f
)
@Preview(name = "Font size 2, dark mode",
    group = "Mobile",
    device = "id:pixel_4",
    showBackground = false,
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
    fontScale = 2f
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 1f
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
    fontScale = 1f
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    uiMode = UI_MODE_NIGHT_NO,
    showSystemUi = true,
    fontScale = 2f
)
@Preview(name = "Font size 2, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    uiMode = UI_MODE_NIGHT_YES,
    showSystemUi = true,
    fontScale = 2f
)
@Composable
fun PreviewRecommendationsTextHeader() {
    // Only personalized = true is previewed, so the popular-ads string is never shown by these
    // previews.
    NMPTheme {
        RecommendationsTextHeader(personalized = true)
    }
}
