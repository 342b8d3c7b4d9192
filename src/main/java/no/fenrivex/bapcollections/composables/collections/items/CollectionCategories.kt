/*
 * Shows a titled grid of suggested categories with a divider beneath it, and draws nothing when
 * the items check fails. The heading and content color go to Title. The items, the onExpand
 * callback and the theme colors go unchanged to CollectionsCategoriesGrid. All spacing comes from
 * WarpTheme dimensions.
 */
package no.fenrivex.bapcollections.composables.collections.items

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapcollections.composables.collections.categories.CollectionsCategoriesGrid
import no.fenrivex.bapcollections.model.CategoriesUi
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.composables.suggestions.Title
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.ThemeColors

@Composable
internal fun CollectionCategories(
    suggestedCategories: CategoriesUi,
    onExpand: (String?, ExpandLinkUi?, PulseTrackingUi?, Context?) -> Unit,
    themeColors: ThemeColors,
) {
    // The whole section, divider included, is emitted only when isNotNullOrEmpty passes on items,
    // so an absent category list leaves neither a gap nor a stray line.
    if (suggestedCategories.items.isNotNullOrEmpty()) {
        // The outer column adds space5 of top spacing above the section and stacks the content
        // column over the divider.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier =
                Modifier
                    .padding(top = WarpTheme.dimensions.space5)
                    .fillMaxSize(),
        ) {
            // The inner column groups the title and grid, so the divider always sits below both of
            // them.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxSize(),
            ) {
                Title(
                    modifier =
                        Modifier.padding(
                            horizontal = WarpTheme.dimensions.space2,
                        ),
                    title = suggestedCategories.heading,
                    color = themeColors.contentColor,
                )
                // onExpand is passed through as is, so grid cells report expand events straight to
                // the caller's handler with the same four arguments.
                CollectionsCategoriesGrid(
                    items = suggestedCategories.items.orEmpty(),
                    onExpand = onExpand,
                    themeColors = themeColors,
                )
            }
            // The divider is inset by space2 on each side to line up with the title's horizontal
            // padding, and sits space5 below the grid.
            HorizontalDivider(
                modifier =
                    Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space5,
                        end = WarpTheme.dimensions.space2,
                    ),
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            )
        }
    }
}
