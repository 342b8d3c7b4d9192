/*
 * Renders recommendation items in a themed lazy grid so they can be checked in the IDE preview
 * pane. Each list the parameter provider yields is laid out as a full-width title row followed by
 * one grid cell per item. Every item is wrapped in FavoritePreviewWithKoin and given a click
 * handler that does nothing.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin

/**
 * Eight preview variants cover every combination of a phone or a 1280x800dp tablet, font scale 1
 * or 2, and light or dark night mode. showSystemUi draws the device frame and status bar.
 */
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewRecommendationNmpItem(
    @PreviewParameter(RecommendationNmpItemPreviewProvider::class) input: List<RecommendationNmp>,
) {
    // The Surface and grid sit inside NMPTheme so that the WarpTheme colors and dimensions they
    // read are taken within that theme.
    NMPTheme {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = WarpTheme.colors.background.default,
        ) {
            // The column count comes from an integer resource, so it can differ per resource
            // qualifier such as screen size. The same space2 gap is used between rows and between
            // columns.
            LazyVerticalGrid(
                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
                columns = GridCells.Fixed(integerResource(id = R.integer.frontpage_orchestratedcontents_columns)),
                contentPadding = PaddingValues(vertical = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            ) {
                // maxLineSpan makes the title take a whole row whatever the column count, so the
                // items always start on the next row.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Text(text = "Recommendations")
                }
                // Each recommendation takes exactly one column. For example, with 3 columns and 4
                // items the fourth item wraps onto a second row by itself.
                items(count = input.size, span = { GridItemSpan(1) }) { index ->
                    FavoritePreviewWithKoin {
                        // The empty click lambda keeps taps inert in the preview.
                        RecommendationNmpItem(
                            recommendation = input[index],
                            onRecommendationNmpClicked = {},
                        )
                    }
                }
            }
        }
    }
}
