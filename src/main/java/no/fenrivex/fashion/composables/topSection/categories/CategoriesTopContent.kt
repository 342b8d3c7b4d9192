/*
 * Builds the top area of a category screen as a column: a toolbar with titles, back, filter and
 * search actions, then a subcategory row when subcategories exist, then a row of applied filters
 * when any are set. The applied filters are derived once from the incoming list and decide both
 * whether the filter row appears and how much space sits below the subcategories. Both ways of
 * opening the filter sheet pass through the same enabled check, so taps do nothing while enabled
 * is false.
 */
package no.fenrivex.fashion.composables.topSection.categories

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import no.fenrivex.fashion.composables.toolbars.FashionToolbar
import no.fenrivex.fashion.composables.toolbars.ToolbarContent
import no.fenrivex.fashion.composables.topSection.shared.SelectedFiltersRow
import no.fenrivex.fashion.composables.topSection.shared.UnderlinedCategories
import no.fenrivex.fashion.model.ui.CategoriesUi
import no.fenrivex.fashion.model.ui.FilterUi
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi

@Composable
fun SharedTransitionScope.CategoriesTopContent(
    searchBarState: SharedTransitionScope.SharedContentState,
    animatedVisibilityScope: AnimatedVisibilityScope,
    ui: CategoriesUi?,
    list: List<FilterUi>?,
    enabled: Boolean = true,
    onBack: () -> Unit,
    onExpand: (ExpandLinkUi?, PulseTrackingUi?) -> Unit,
    onOpenFilterSheet: (FilterUi?) -> Unit,
    onClear: (() -> Unit)? = {},
    onSearchClick: () -> Unit = {}
) {
    // Falls back to the localized back text when ui or its base title is null; the toolbar gets a
    // pair such as ("Women", "Shoes") or ("Women", null).
    val title = ui?.baseCategoryTitle ?: stringResource(id = R.string.back)
    val toolBarTitle = title to ui?.subCategoryTitle
    // Recomputed only when list changes; a null list stays null.
    val filteredSelected = remember(list) {
        list?.filter { it.hasFiltered }
    }

    Column(
        modifier = Modifier
            .background(color = WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FashionToolbar {
            ToolbarContent(
                searchBarState = searchBarState,
                animatedVisibilityScope = animatedVisibilityScope,
                titles = toolBarTitle,
                onBack = onBack,
                onOpenFilterSheet = remember(enabled, onOpenFilterSheet) {
                    {
                        // The toolbar's filter button opens the sheet with no preselected filter,
                        // and the wrapper is remembered on enabled and the callback so it stays
                        // stable across recompositions.
                        if (enabled) onOpenFilterSheet(null)
                    }
                },
                onOpenSearch = onSearchClick
            )
        }

        if (ui?.subCategories?.entries.isNotNullOrEmpty()) {
            // Uses the smaller space1 gap when the filter row follows, since that row adds its own
            // space2 bottom padding, and space2 otherwise.
            val paddingHeight =
                if (filteredSelected.isNotNullOrEmpty()) WarpTheme.dimensions.space1 else WarpTheme.dimensions.space2
            UnderlinedCategories(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(
                        bottom = paddingHeight
                    ),
                ui = ui?.subCategories,
                onExpand = onExpand
            )
        }

        // Skipped for a null list or when no filter has hasFiltered set.
        if (filteredSelected.isNotNullOrEmpty()) {
            SelectedFiltersRow(
                modifier = Modifier
                    .padding(
                        bottom = WarpTheme.dimensions.space2
                    ),
                selectedFilters = filteredSelected.orEmpty(),
                onOpenFilter = remember(enabled, onOpenFilterSheet) {
                    {
                        // Opens the sheet on the specific filter that was tapped.
                        if (enabled) onOpenFilterSheet(it)
                    }
                },
            )
        }
    }
}
