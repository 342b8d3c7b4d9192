/*
 * Builds the "items for sale" section of a shop profile as entries added to a lazy staggered grid,
 * driven by a loading State from the caller. sellersItems picks what to add from that State and,
 * on success, hands off to sellerItemSuccess. sellerItemSuccess adds one full-width header item
 * and then one grid entry per listing, shown in grid or list form according to DisplayOption. The
 * header holds the search field and pills (only when the org-listing feature reports not
 * supported), a title, and a sort and display row that opens a sort bottom sheet. Search terms,
 * filters, sort and display choice are all owned by the caller, and this code only shows them and
 * reports changes through callbacks. Loading more pages is triggered from inside item composition
 * once one of the last four listings is composed.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopListingFilter
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopListingModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.components.WarpRadioGroup
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State

import no.fenrivex.android.Feature
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.ralrizo.search.quest.Sort

/**
 * Full-width row that holds only the section title; with a single child, SpaceBetween leaves the
 * title at the start.
 */
@Composable
private fun ItemsHeaderRow() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = stringResource(R.string.shop_profile_items_for_sale),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Search field plus an optional filter button. Only a submitted term leaves this row, through
 * onSearch. The filter button is shown only when onButtonClick is non-null.
 */
@Composable
private fun SearchInputRow(onSearch: (term: String) -> Unit, onButtonClick: (() -> Unit)? = null) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(horizontal = WarpTheme.dimensions.space05, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The typed text is remembered inside this row, so it survives recomposition but the
        // parent never sees partial input; it lasts only while this row stays in the composition.
        var searchTerm by remember { mutableStateOf("") }
        val searchHint = stringResource(R.string.shop_profile_search_query_hint)
        WarpTextField(
            value = searchTerm,
            onValueChange = { searchTerm = it },
            modifier =
                Modifier
                    .weight(1f)
                    .padding(end = WarpTheme.dimensions.space1),
            placeholder = searchHint,
            leadingIcon = {
                WarpIcon(
                    icon = WarpIconResources.search,
                )
            },
            keyboardOptions =
                KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Done,
                ),
            keyboardActions =
                KeyboardActions(
                    onDone = {
                        if (searchTerm.trim().isNotEmpty()) {
                            // The term is trimmed before use, and blank input is ignored. For
                            // example, "  lens " sends "lens" and clears the field, while "   "
                            // sends nothing and keeps the field as typed.
                            onSearch(searchTerm.trim())
                            searchTerm = ""
                        }
                    },
                ),
            singleLine = true,
        )

        // sellerItemSuccess passes null here when the model has no listing filters, so the button
        // only appears when there is something to filter by.
        if (onButtonClick != null) {
            WarpButton(
                style = WarpButtonStyle.Utility,
                onClick = onButtonClick,
                modifier = Modifier.wrapContentWidth(),
            ) {
                WarpIcon(
                    icon = WarpIconResources.filter,
                )
            }
        }
    }
}

/**
 * Stacks the search input above the row of active term and filter pills. openFilters is passed
 * through unchanged, so null hides the filter button.
 */
@Composable
private fun SearchItemsView(
    searchQueryTerms: List<String>,
    onAddQueryTerm: (term: String) -> Unit,
    onRemoveQueryTerm: (term: String) -> Unit,
    appliedFilters: List<RecommerceShopListingFilter>,
    onRemoveFilter: (filterId: String) -> Unit,
    openFilters: (() -> Unit)? = null,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
    ) {
        // Search input row with optional filter button
        SearchInputRow(
            onSearch = onAddQueryTerm,
            onButtonClick = openFilters,
        )

        // Search terms and filters
        SearchTermsAndFiltersRow(
            searchQueryTerms = searchQueryTerms,
            onRemoveQueryTerm = onRemoveQueryTerm,
            appliedFilters = appliedFilters,
            onRemoveFilter = onRemoveFilter,
        )
    }
}

/**
 * Emits nothing when there are no terms and no filters, so no empty scrolling row takes up space.
 * Term pills come first, then filter pills. A term pill reports its own text on removal, while a
 * filter pill reports filter.id rather than the displayName it shows. Duplicate terms give
 * duplicate pills that both report the same string.
 */
@Composable
private fun SearchTermsAndFiltersRow(
    searchQueryTerms: List<String>,
    onRemoveQueryTerm: (term: String) -> Unit,
    appliedFilters: List<RecommerceShopListingFilter>,
    onRemoveFilter: (filterId: String) -> Unit,
) {
    if (searchQueryTerms.isNotEmpty() || appliedFilters.isNotEmpty()) {
        // Search terms and filters row
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Search query terms
            searchQueryTerms.forEach { term ->
                WarpPill(
                    text = term,
                    style = WarpPillStyle.Filter,
                    removable = true,
                    onRemove = { onRemoveQueryTerm(term) },
                )
            }

            // Applied filters
            appliedFilters.forEach { filter ->
                WarpPill(
                    text = filter.displayName,
                    style = WarpPillStyle.Filter,
                    removable = true,
                    onRemove = { onRemoveFilter(filter.id) },
                )
            }
        }
    }
}

/**
 * Shows one radio option per Sort, using its description as the option text. selectedSortOption is
 * compared against those description strings, and the callback returns the chosen description
 * string, not the Sort object. The column scrolls so long option lists still fit in the sheet.
 */
@Composable
private fun SortBottomSheetContent(
    sortOptions: List<Sort>,
    selectedSortOption: String?,
    onSortOptionSelected: (sortOption: String) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .padding(horizontal = WarpTheme.dimensions.space2, vertical = 0.dp)
                .padding(bottom = WarpTheme.dimensions.space4)
                .verticalScroll(rememberScrollState()),
    ) {
        WarpRadioGroup(
            options = sortOptions.map { sort -> sort.description },
            selectedOption = selectedSortOption,
            onOptionSelect = onSortOptionSelected,
        )
    }
}

/**
 * Sort control on the left and display toggle on the right. The sort control is left out when
 * selectedSortOption is null. In that case the toggle is the only child, and SpaceBetween places
 * it at the start.
 */
@Composable
private fun SortItemsRow(
    selectedSortOption: String?,
    selectedDisplayOption: DisplayOption,
    onSortClick: () -> Unit = {},
    onDisplayClick: () -> Unit = {},
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space05, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selectedSortOption != null) {
            Row(
                modifier =
                    Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = selectedSortOption
                        }.clickable(onClick = onSortClick),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WarpIcon(
                    icon = WarpIconResources.sorting,
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
                )
                WarpText(
                    text = selectedSortOption,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Body,
                )
            }
        }
        // The accessibility label uses the resultlist_display_* strings, while the visible text
        // from getText uses the shop_profile_display_* strings. Editing one set of strings does
        // not change the other.
        val displayText =
            if (selectedDisplayOption == DisplayOption.List) {
                stringResource(R.string.resultlist_display_list)
            } else {
                stringResource(R.string.resultlist_display_grid)
            }
        Row(
            modifier =
                Modifier
                    .semantics(mergeDescendants = true) { contentDescription = displayText }
                    .clickable(onClick = onDisplayClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpIcon(
                icon = getIcon(selectedDisplayOption),
                modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
            )
            WarpText(
                text = getText(selectedDisplayOption),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Body,
            )
        }
    }
}

/**
 * Not composable itself; it is called from a lazy staggered grid builder and only adds items.
 * Error and Loading each add one full-line item. Success adds the header and listings. Any other
 * State subtype adds nothing, through the else branch.
 */
fun LazyStaggeredGridScope.sellersItems(
    sortOptions: List<Sort>,
    selectedDisplayOption: DisplayOption,
    selectedSortOption: String?,
    sortOptionSelected: (sort: String) -> Unit,
    displayOptionChanged: () -> Unit,
    sellersItems: State<RecommerceShopListingModel>,
    isLoadingMoreItems: Boolean,
    onLoadMoreItems: () -> Unit,
    searchQueryTerms: List<String>,
    onAddQueryTerm: (term: String) -> Unit,
    onRemoveQueryTerm: (term: String) -> Unit,
    appliedFilters: List<RecommerceShopListingFilter>,
    onRemoveFilter: (filterId: String) -> Unit,
    openFilters: () -> Unit,
) {
    when (sellersItems) {
        is State.Error -> {
            item(span = StaggeredGridItemSpan.FullLine) {
            }
        }

        is State.Loading -> {
            item(span = StaggeredGridItemSpan.FullLine) {
            }
        }

        is State.Success -> {
            sellerItemSuccess(
                sortOptions = sortOptions,
                displayOption = selectedDisplayOption,
                selectedSortOption = selectedSortOption,
                displayOptionChanged = displayOptionChanged,
                sortOptionSelected = sortOptionSelected,
                shopListingModel = sellersItems.data,
                isLoadingMoreItems = isLoadingMoreItems,
                onLoadMoreItems = onLoadMoreItems,
                searchQueryTerms = searchQueryTerms,
                onAddQueryTerm = onAddQueryTerm,
                onRemoveQueryTerm = onRemoveQueryTerm,
                appliedFilters = appliedFilters,
                onRemoveFilter = onRemoveFilter,
                openFilters = openFilters,
            )
        }

        else -> {}
    }
}

/**
 * Needs the opt-in because ModalBottomSheet and its state are experimental Material 3 APIs. The
 * header, the listings and the optional trailing item are added in that order, so the header
 * always comes first in the grid.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun LazyStaggeredGridScope.sellerItemSuccess(
    sortOptions: List<Sort>,
    displayOption: DisplayOption,
    selectedSortOption: String?,
    displayOptionChanged: () -> Unit,
    sortOptionSelected: (sort: String) -> Unit,
    shopListingModel: RecommerceShopListingModel,
    isLoadingMoreItems: Boolean,
    onLoadMoreItems: () -> Unit,
    searchQueryTerms: List<String>,
    onAddQueryTerm: (term: String) -> Unit,
    onRemoveQueryTerm: (term: String) -> Unit,
    appliedFilters: List<RecommerceShopListingFilter>,
    onRemoveFilter: (filterId: String) -> Unit,
    openFilters: () -> Unit,
) {
    // The whole header is a single full-line item, so showBottomSheet and sheetState are
    // remembered within that item. They start over if the grid disposes and later recreates this
    // item.
    item(span = StaggeredGridItemSpan.FullLine) {
        var showBottomSheet by remember { mutableStateOf(false) }
        val sheetState = rememberModalBottomSheetState()

        Column {
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            // The search field and pills appear only when this feature reports not supported. When
            // it is supported, the header starts with the spacers, title and sort row.
            if (Feature.RECOMMERCE_PRO_SHOP_PROFILE_USE_ORG_LISTING_ENDPOINT.notSupported()) {
                // isNotNullOrEmpty means the filter button is passed through only when
                // listingFilters is non-null and has at least one entry; otherwise null hides it.
                SearchItemsView(
                    searchQueryTerms = searchQueryTerms,
                    onAddQueryTerm = onAddQueryTerm,
                    onRemoveQueryTerm = onRemoveQueryTerm,
                    appliedFilters = appliedFilters,
                    onRemoveFilter = onRemoveFilter,
                    openFilters = if (shopListingModel.listingFilters.isNotNullOrEmpty()) openFilters else null,
                )
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            ItemsHeaderRow()
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            SortItemsRow(
                selectedSortOption = selectedSortOption,
                selectedDisplayOption = displayOption,
                onSortClick = { showBottomSheet = true },
                onDisplayClick = displayOptionChanged,
            )
        }
        // Sort options modal bottom sheet
        if (showBottomSheet) {
            // The sheet is in the composition only while showBottomSheet is true. Any dismiss
            // request clears the flag, and picking an option reports the choice first and then
            // closes the sheet.
            ModalBottomSheet(
                onDismissRequest = { showBottomSheet = false },
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                sheetState = sheetState,
                containerColor = WarpTheme.colors.background.default,
            ) {
                SortBottomSheetContent(
                    sortOptions = sortOptions,
                    selectedSortOption = selectedSortOption,
                    onSortOptionSelected = { newSelectedSortOption ->
                        sortOptionSelected(newSelectedSortOption)
                        showBottomSheet = false
                    },
                )
            }
        }
    }
    // With no listings, one full-line item is added and the function returns early. As a result,
    // onLoadMoreItems is never called and no loading-more item is added for an empty result.
    if (shopListingModel.itemListing.isEmpty()) {
        item(span = StaggeredGridItemSpan.FullLine) {
        }
        return
    }
    val listings = shopListingModel.itemListing
    // Keyed by adId so entries keep their identity across page loads and display switches. Lazy
    // grids require each key to be unique, so adIds must not repeat within a listing.
    items(listings, key = { it.adId }) { shopListItem ->
        when (displayOption) {
            DisplayOption.Grid -> RecommerceShopGridItemView(model = shopListItem)
            DisplayOption.List -> RecommerceShopItemView(model = shopListItem)
        }
        // indexOf searches the list each time an item is composed. With 20 listings, items at
        // indices 16 to 19 call onLoadMoreItems, since 16 >= 20 - 4. With 3 listings the threshold
        // is -1, so every item triggers it. Because this runs during composition, it can fire
        // repeatedly, and the caller must handle repeated calls.
        if (shopListingModel.itemListing.indexOf(shopListItem) >= shopListingModel.itemListing.size - 4) {
            onLoadMoreItems()
        }
    }
    // Adds a trailing full-line item only while the caller reports that another page is loading.
    if (isLoadingMoreItems) {
        item(
            span = StaggeredGridItemSpan.FullLine,
        ) {
        }
    }
}

/**
 * Icon for the display toggle: the grid icon for Grid and the list icon for List.
 */
@Composable
private fun getIcon(displayOption: DisplayOption): WarpIconResource =
    when (displayOption) {
        DisplayOption.Grid -> WarpIconResources.grid
        DisplayOption.List -> WarpIconResources.listSort
    }

/**
 * Composable only because stringResource needs the current resources. It gives the visible label
 * for each display option.
 */
@Composable
private fun getText(displayOption: DisplayOption): String =
    when (displayOption) {
        DisplayOption.Grid -> stringResource(R.string.shop_profile_display_grid)
        DisplayOption.List -> stringResource(R.string.shop_profile_display_list)
    }

/**
 * Renders only the terms and filters pills row, with three terms and two filters, in both light
 * and dark mode.
 */
@Composable
@Preview(name = "Sellers Items Preview", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Sellers Items Preview - Night Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSellersItems() {
    NMPTheme {
        SearchTermsAndFiltersRow(
            searchQueryTerms = listOf("Vintage", "Camera", "Lens"),
            onRemoveQueryTerm = {},
            appliedFilters =
                listOf(
                    RecommerceShopListingFilter("price", "Price Range", singleSelect = false, emptyList()),
                    RecommerceShopListingFilter("condition", "Condition", singleSelect = true, emptyList()),
                ),
            onRemoveFilter = {},
        )
    }
}
