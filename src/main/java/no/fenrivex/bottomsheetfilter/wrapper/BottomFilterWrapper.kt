package no.fenrivex.bottomsheetfilter.wrapper

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bottomsheetfilter.filters.models.FilterResults
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.charcoal.controllers.selection.ListFilterSelection
import no.fenrivex.charcoal.controllers.selection.SelectionData

/**
 * The filter sheet's content (the bottom_filter_wrapper_screen): at its top level the search's list filters
 * with their values and the filters that open a level of their own; in an open level its values with their
 * hit counts; a value's box applies or removes it. The bottom button shows the hit count and closes the sheet;
 * filters that failed offer a retry.
 */
@Composable
fun BottomFilterWrapper(presenter: BottomFilterWrapperPresenter, modifier: Modifier = Modifier) {
    val filterResults by presenter.filterResults.collectAsState()
    val hits by presenter.hits.collectAsState()
    val openFilters by presenter.openFilters.collectAsState()
    val applied by presenter.appliedSelections.collectAsState()
    val filterMap = (filterResults as? FilterResults.Success)?.filterInfo?.filterMap
    val space = WarpTheme.dimensions.space2
    val isApplied = { data: SelectionData -> applied.any { it.id == data.id } }
    val toggle = { data: SelectionData, title: String ->
        if (isApplied(data)) presenter.removeAppliedSelection(data.id) else presenter.onSelectionAdded(ListFilterSelection(data, title))
    }
    Column(modifier = modifier.padding(space), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        if (filterMap == null) {
            WarpButton(text = stringResource(no.fenrivex.dna.R.string.try_again), onClick = presenter::retryFilters, style = WarpButtonStyle.Secondary)
        } else {
            val level = openFilters.lastOrNull()?.let { findTreeFilter(filterMap, it) }
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                if (level == null) {
                    filterMap.filters.forEach { filter ->
                        item { WarpText(text = filter.displayName, style = WarpTextStyle.Title4) }
                        items(filter.filterQueries) { query ->
                            WarpCheckbox(checked = isApplied(query.selectionData), onCheckedChange = { toggle(query.selectionData, filter.displayName) }, label = query.selectionData.title)
                        }
                    }
                    items(filterMap.underFilters.filterIsInstance<TreeFilter>()) { filter ->
                        WarpText(
                            text = filter.title,
                            style = WarpTextStyle.BodyStrong,
                            modifier = Modifier.fillMaxWidth().clickable { presenter.navigateToFilterView(filter.id) }.padding(vertical = space),
                        )
                    }
                } else {
                    item {
                        WarpText(text = level.title, style = WarpTextStyle.Title4, modifier = Modifier.clickable { presenter.onBackPressed() })
                    }
                    items(level.filterQueries) { query ->
                        val subLevel = query.filter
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
        WarpButton(
            text = hits?.let { stringResource(R.string.button_bottom_sheet_filter_close_with_hits, it) } ?: stringResource(R.string.button_bottom_sheet_filter_close),
            onClick = presenter::bottomButtonClicked,
            fullWidth = true,
        )
    }
}

private fun findTreeFilter(filterMap: FilterMap, id: String): TreeFilter? {
    fun find(filter: TreeFilter): TreeFilter? =
        if (filter.id == id) filter else filter.filterQueries.firstNotNullOfOrNull { query -> query.filter?.let(::find) }
    return filterMap.underFilters.filterIsInstance<TreeFilter>().firstNotNullOfOrNull(::find)
}
