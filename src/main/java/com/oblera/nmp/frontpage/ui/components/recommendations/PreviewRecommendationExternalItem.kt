/*
 * Previews RecommendationExternalItem in a grid under eight configurations: phone and tablet
 * sizes, font scale 1 and 2, and light and dark mode. Each configuration is rendered once for
 * every list that RecommendationExternalItemPreviewProvider supplies. The nesting runs theme, then
 * background surface, then inspection-mode override, then grid. The grid holds a full-width label
 * followed by one cell per recommendation.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Each annotation pairs a device group with a font scale and a night mode, so a layout change can
 * be checked at both sizes and under doubled text.
 */
@Preview(name = "Font size 1, bright mode", group = "Mobile", device = "id:pixel_4", showSystemUi = true, fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, dark mode", group = "Mobile", device = "id:pixel_4", showSystemUi = true, fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 2, bright mode", group = "Mobile", device = "id:pixel_4", showSystemUi = true, fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, dark mode", group = "Mobile", device = "id:pixel_4", showSystemUi = true, fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 1, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", showSystemUi = true, fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", showSystemUi = true, fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 2, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", showSystemUi = true, fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", showSystemUi = true, fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewRecommendationExternalItem(
    @PreviewParameter(RecommendationExternalItemPreviewProvider::class) input: List<RecommendationExternal>,
) {
    // NMPTheme must wrap everything below so that the WarpTheme colors and dimensions read inside
    // it resolve to the app theme.
    NMPTheme {
        Surface(
            color = WarpTheme.colors.background.default,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Code that reads LocalInspectionMode sees true here even when the preview is deployed
            // to a device, so it takes its preview path there as well.
            CompositionLocalProvider(LocalInspectionMode provides true) {
                // The column count comes from an integer resource, so the grid uses whatever value
                // the current configuration resolves for it.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(
                        integerResource(id = R.integer.frontpage_orchestratedcontents_columns),
                    ),
                    modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
                    contentPadding = PaddingValues(vertical = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                ) {
                    // maxLineSpan equals the column count, so the label fills its own row; with 2
                    // columns it spans 2 and the items start on the next row.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Text("RecommendationExternalItemItem")
                    }
                    // Each recommendation takes one cell, so rows fill left to right; an empty
                    // list shows only the label. Events are ignored through the no-op onEvent.
                    items(count = input.size, span = { GridItemSpan(1) }) { index ->
                        RecommendationExternalItem(
                            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space4),
                            data = input[index],
                            onEvent = {},
                            null,
                        )
                    }
                }
            }
        }
    }
}
