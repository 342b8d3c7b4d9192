/*
 * Lays out the top area of a category screen as a vertical column: a toolbar, a row of underlined
 * subcategories and, when filters are selected, a row of those filters. It holds no state of its
 * own. Every user action goes up through the supplied callbacks, and the toolbar and the filter
 * row share one filter-sheet callback.
 */
package no.fenrivex.fashion.composables.top.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.composables.top.base.components.SelectedFiltersRow
import no.fenrivex.fashion.composables.top.base.components.UnderlinedCategories
import no.fenrivex.fashion.model.ui.CategoriesUi
import no.fenrivex.fashion.model.ui.FilterUi
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

@Composable
fun CategoriesTopContent(
    categories: CategoriesUi,
    selectedFilters: List<FilterUi>?,
    onBack: () -> Unit,
    onExpand: (ExpandLinkUi, TrackingUi) -> Unit,
    onOpenFilterSheet: (FilterUi?) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CategoriesToolbar(
            categories = categories,
            onBack = onBack,
            onOpenFilterSheet = {
                onOpenFilterSheet(null)
            }
        )
        UnderlinedCategories(
            modifier = Modifier
                .padding(
                    bottom = WarpTheme.dimensions.space2
                ),
            categories = categories.subCategories,
            onExpand = onExpand
        )
        // A null list leaves the row out of the layout; an empty list is still handed to the row.
        if (selectedFilters != null) {
            SelectedFiltersRow(
                filters = selectedFilters,
                onFilterClick = onOpenFilterSheet
            )
        }
    }
}
