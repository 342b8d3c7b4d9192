/*
 * Draws the filter sheet from the presenter's flows: filter results, hits, open levels and applied
 * selections. Every change goes back through the presenter, so only the typed text and the open
 * range list live here. The last id in openFilters picks a nested tree level, found depth first,
 * or else the top level shows. SearchField and RangeFilterRow draw the text and range filters, and
 * the bottom button carries the hit count.
 */
package no.fenrivex.bottomsheetfilter.wrapper

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpRadioGroup
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.RangeFilter
import no.fenrivex.charcoal.controllers.filter.TextFilter
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.selection.ListFilterSelection
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection

/**
 * The filter sheet's content (the bottom_filter_wrapper_screen): at its top level the search's words in its search
 * field, its list filters with their values, its ranges and the filters that open a level of their own; in an open
 * level its values with their hit counts; a value's box applies or removes it. The bottom button shows the hit count
 * and closes the sheet; filters that failed offer a retry. Opened [atSearchField], the search field takes the focus.
 */
@Composable
fun BottomFilterWrapper(presenter: BottomFilterWrapperPresenter, modifier: Modifier = Modifier, atSearchField: Boolean = false) {
    val filterResults by presenter.filterResults.collectAsState()
    val hits by presenter.hits.collectAsState()
    val openFilters by presenter.openFilters.collectAsState()
    val applied by presenter.appliedSelections.collectAsState()
    // Null unless the results are Success, so an error, or results not yet had, shows the retry
    // button instead of filters.
    val filterMap = (filterResults as? FilterResults.Success)?.filterInfo?.filterMap
    val space = WarpTheme.dimensions.space2
    // Selections are matched by id alone.
    val isApplied = { data: SelectionData -> applied.any { it.id == data.id } }
    // An applied value is removed by its id. Otherwise it is added as a ListFilterSelection titled
    // with its list's display name or its level's title.
    val toggle = { data: SelectionData, title: String ->
        if (isApplied(data)) presenter.removeAppliedSelection(data.id) else presenter.onSelectionAdded(ListFilterSelection(data, title))
    }
    Column(modifier = modifier.padding(space), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        if (filterMap == null) {
            WarpButton(text = stringResource(no.fenrivex.dna.R.string.try_again), onClick = presenter::retryFilters, style = WarpButtonStyle.Secondary)
        } else {
            // An id missing from the tree filters, for example after the filters reload without
            // it, gives null, and the top level shows.
            val level = openFilters.lastOrNull()?.let { findTreeFilter(filterMap, it) }
            // The non-filling weight lets the list shrink to its content while keeping the bottom
            // button inside the column.
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                if (level == null) {
                    // The search field shows only when the filter map has a finnKode text filter.
                    filterMap.finnKode?.let { textFilter -> item { SearchField(presenter, textFilter, applied, atSearchField) } }
                    filterMap.filters.forEach { filter ->
                        item { WarpText(text = filter.displayName, style = WarpTextStyle.Title4) }
                        items(filter.filterQueries) { query ->
                            WarpCheckbox(checked = isApplied(query.selectionData), onCheckedChange = { toggle(query.selectionData, filter.displayName) }, label = query.selectionData.title)
                        }
                    }
                    // Ranges come after the list filters, then the tree filters, each of which
                    // opens its own level by id.
                    items(filterMap.underFilters.filterIsInstance<RangeFilter>()) { filter -> RangeFilterRow(presenter, filter, applied) }
                    items(filterMap.underFilters.filterIsInstance<TreeFilter>()) { filter ->
                        WarpText(
                            text = filter.title,
                            style = WarpTextStyle.BodyStrong,
                            modifier = Modifier.fillMaxWidth().clickable { presenter.navigateToFilterView(filter.id) }.padding(vertical = space),
                        )
                    }
                } else {
                    // Tapping the level's title goes back one level.
                    item {
                        WarpText(text = level.title, style = WarpTextStyle.Title4, modifier = Modifier.clickable { presenter.onBackPressed() })
                    }
                    items(level.filterQueries) { query ->
                        val subLevel = query.filter
                        // A query with a sub-filter opens that level, unless it is the select-all
                        // entry, which takes a box like a plain value. Labels add the hit count,
                        // as in "Sofas (120)".
                        if (subLevel != null && !query.isSelectAll) {
                            Row(modifier = Modifier.fillMaxWidth().clickable { presenter.navigateToFilterView(subLevel.id) }.padding(vertical = space)) {
                                WarpText(text = "${query.selectionData.title} (${query.hits})", style = WarpTextStyle.BodyStrong)
                            }
                        } else {
                            WarpCheckbox(
                                checked = isApplied(query.selectionData),
                                onCheckedChange = { toggle(query.selectionData, level.title) },
                                label = "${query.selectionData.title} (${query.hits})",
                            )
                        }
                    }
                }
            }
        }
        // A hit count of 120 fills the with-hits close text with 120. A null count, while loading
        // or after a failure, shows the plain close text.
        WarpButton(
            text = hits?.let { stringResource(R.string.button_bottom_sheet_filter_close_with_hits, it) } ?: stringResource(R.string.button_bottom_sheet_filter_close),
            onClick = presenter::bottomButtonClicked,
            fullWidth = true,
        )
    }
}

/**
 * The search's words: what is typed lists the autocomplete's suggestions under the field; the empty field lists the
 * words of earlier searches, which its delete button forgets. The keyboard's search action, or a tap on a listed
 * one, searches with those words.
 */
@Composable
private fun SearchField(presenter: BottomFilterWrapperPresenter, filter: TextFilter, applied: List<FilterSelection>, atSearchField: Boolean) {
    // The field starts from the applied text selection whose id is the filter's name. Keying
    // remember on those words resets the typed text whenever the applied words change.
    val words = (applied.firstOrNull { it.id == filter.name } as? TextFilterSelection)?.text.orEmpty()
    var text by remember(words) { mutableStateOf(words) }
    val suggestions by presenter.suggestions.collectAsState()
    val history by presenter.searchHistory.collectAsState()
    val focusRequester = remember { FocusRequester() }
    // The picked words, typed or listed, become a text selection for this filter and are applied
    // through the presenter.
    val search = { picked: String -> presenter.textSelectionApplied(textSelection(filter, picked)) }
    // Keyed on atSearchField, so focus is requested once on entry, and again only if the flag
    // turns true.
    LaunchedEffect(atSearchField) { if (atSearchField) focusRequester.requestFocus() }
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        // Each edit updates the local text and tells the presenter, which supplies the
        // autocomplete suggestions.
        WarpTextField(
            value = text,
            onValueChange = {
                text = it
                presenter.searchTextChanged(it)
            },
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            placeholder = stringResource(presenter.searchPlaceHolderText),
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { search(text) }),
        )
        (if (text.isBlank()) history else suggestions).forEach { listed ->
            WarpText(text = listed, modifier = Modifier.fillMaxWidth().clickable { search(listed) }.padding(vertical = WarpTheme.dimensions.space1))
        }
        // The delete button shows exactly when the history is the listed one and is not empty.
        if (text.isBlank() && history.isNotEmpty()) {
            WarpButton(text = stringResource(no.fenrivex.dna.R.string.delete), onClick = presenter::searchHistoryRemoved, style = WarpButtonStyle.Quiet)
        }
    }
}

/**
 * A range as a from and a to, each with its picked value; a tap on one lists the range's values, with the border
 * label where the range allows one (below its first value, above its last: no limit at that end), and a pick searches.
 */
@Composable
private fun RangeFilterRow(presenter: BottomFilterWrapperPresenter, filter: RangeFilter, applied: List<FilterSelection>) {
    // Holds the from or to filter name whose value list is open, or null when none is open.
    var open by remember { mutableStateOf<String?>(null) }
    // The title of the applied selection for that end, or null when that end has none.
    val picked = { name: String -> applied.firstOrNull { it.id == name }?.selectionTitle }
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(text = filter.title, style = WarpTextStyle.Title4)
        Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
            // Each button's label joins the border's description and the picked value. Tapping the
            // end that is already open closes it.
            listOf(filter.fromFilterName to filter.lowerBorderLabel, filter.toFilterName to filter.upperBorderLabel).forEach { (name, border) ->
                WarpButton(
                    text = listOfNotNull(border.description, picked(name)).joinToString(" "),
                    onClick = { open = name.takeIf { it != open } },
                    style = WarpButtonStyle.Secondary,
                )
            }
        }
        open?.let { name ->
            val isFrom = name == filter.fromFilterName
            val border = if (isFrom) filter.lowerBorderLabel else filter.upperBorderLabel
            // Built only when the border is allowed: the border text followed by the label of the
            // first bucket for the lower end or of the last bucket for the upper end.
            val borderText = "${border.text} ${filter.label(if (isFrom) filter.buckets.first() else filter.buckets.last())}".takeIf { border.isAllowed }
            val selections = rangeSelections(filter, name)
            val values = selections.map { it.selectionTitle }
            // The border option comes first in the from list and last in the to list. With nothing
            // picked, the border option is selected. Choosing a value applies its selection;
            // choosing the border option removes that end's selection.
            WarpRadioGroup(
                options = if (isFrom) listOfNotNull(borderText) + values else values + listOfNotNull(borderText),
                selectedOption = picked(name) ?: borderText,
                onOptionSelect = { option ->
                    open = null
                    selections.firstOrNull { it.selectionTitle == option }?.let(presenter::onSelectionAdded) ?: presenter.removeAppliedSelection(name)
                },
            )
        }
    }
}

/**
 * Searches depth first, in order, through each top-level tree filter and its queries' sub-filters,
 * returning the first filter with the id, or null if none has it.
 */
private fun findTreeFilter(filterMap: FilterMap, id: String): TreeFilter? {
    fun find(filter: TreeFilter): TreeFilter? =
        if (filter.id == id) filter else filter.filterQueries.firstNotNullOfOrNull { query -> query.filter?.let(::find) }
    return filterMap.underFilters.filterIsInstance<TreeFilter>().firstNotNullOfOrNull(::find)
}
