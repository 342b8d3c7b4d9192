/*
 * Preview-only composable that lays out the lists of RecommendationCrossbrand values supplied by
 * RecommendationCrossbrandItemPreviewProvider in a lazy vertical grid. It sets up the theme, a
 * full-width surface with the default background colour and forced inspection mode, then builds a
 * grid whose column count comes from an integer resource. The grid starts with one empty
 * full-width slot and then places each input entry in a single cell, rendered by
 * RecommendationCrossbrandItem with an event handler that does nothing.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The eight annotations cover Mobile and Tablet, light and dark, and font scales 1 and 2. The
 * PreviewParameter provider adds one rendering per value it yields to each of them.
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
fun PreviewRecommendationCrossbrandItem(
    @PreviewParameter(RecommendationCrossbrandItemPreviewProvider::class) input: List<RecommendationCrossbrand>
) {
    NMPTheme {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = WarpTheme.colors.background.default
        ) {
            // Everything inside sees LocalInspectionMode as true, so descendants that check it
            // take their inspection-mode path whatever the host is.
            CompositionLocalProvider(LocalInspectionMode provides true) {
                // Vertical space2 goes in as contentPadding, which pads the top and bottom of the
                // scrolled content rather than the grid's bounds. Horizontal space1 is applied as
                // a modifier on the grid itself.
                val verticalPadding = PaddingValues(vertical = WarpTheme.dimensions.space2)
                val horizontalPadding =
                    Modifier.padding(horizontal = WarpTheme.dimensions.space1)
                // Columns are separated by space2 and rows by space1.
                val horizontalArrangement =
                    Arrangement.spacedBy(WarpTheme.dimensions.space2)
                val verticalArrangement =
                    Arrangement.spacedBy(WarpTheme.dimensions.space1)
                // The column count is read from an integer resource rather than fixed in code; a
                // value of 2, for example, gives two equal-width columns.
                val columns = GridCells.Fixed(
                    integerResource(
                        id = R.integer.frontpage_orchestratedcontents_columns
                    )
                )
                LazyVerticalGrid(
                    columns = columns,
                    modifier = horizontalPadding,
                    horizontalArrangement = horizontalArrangement,
                    verticalArrangement = verticalArrangement,
                    contentPadding = verticalPadding,
                ) {
                    // This empty item spans maxLineSpan, the full width of the row, so the real
                    // items always start on a fresh row. With 2 columns, row one holds only this
                    // empty slot, and input[0] and input[1] share row two.
                    item(
                        span = { GridItemSpan(maxLineSpan) },
                        content = {}
                    )
                    // Each entry takes exactly one cell, and `it` is its index into input. An
                    // empty list leaves only the empty full-width slot.
                    items(
                        count = input.size,
                        span = { _ -> GridItemSpan(1) },
                        itemContent = {
                            val item = Modifier
                                .padding(bottom = WarpTheme.dimensions.space4)
                            RecommendationCrossbrandItem(
                                modifier = item,
                                orchestratedContent = input[it],
                                onOrchestratedContentEvent = { _ ->
                                },
                                null
                            )
                        }
                    )
                }
            }
        }
    }
}
