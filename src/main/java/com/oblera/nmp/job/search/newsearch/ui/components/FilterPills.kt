/*
 * Renders a horizontally scrollable row of removable pills: first one for the free-text query read
 * from searchParams, then one for each remaining filter selection. Closing a pill passes its key
 * to onRemoveFilter, "q" for the query pill and the selection's id otherwise, and the caller is
 * left to update the selections and params.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.selection.ListFilterSelection
import no.fenrivex.ui.components.filtertag.ClickableFilterPill

@Composable
internal fun FilterPills(
  filterSelections: List<FilterSelection>,
  searchParams: Map<String, List<String>>,
  onRemoveFilter: (String) -> Unit,
  modifier: Modifier = Modifier,
) {
  // Only the first "q" value is shown; a missing key or an empty list gives no query pill.
  val query = searchParams["q"]?.firstOrNull()
  // The free-text query gets its own pill, so selections carrying it are skipped below
  val filteredSelections = filterSelections.filter { selection -> selection.queries.none { it.key == "q" } }

  Row(
    modifier = modifier.horizontalScroll(rememberScrollState()),
    horizontalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space05),
    verticalAlignment = Alignment.Top,
  ) {
    query?.let {
      ClickableFilterPill(
        text = it,
        style = WarpPillStyle.Suggestion,
        onBodyClick = {},
        onClose = remember(onRemoveFilter) { { onRemoveFilter("q") } },
      )
    }

    filteredSelections.forEach { selection ->
      val title = if (selection is ListFilterSelection) {
        selection.selectionTitle.ifEmpty { selection.title }
      } else {
        selection.selectionTitle
      }
      ClickableFilterPill(
        text = title,
        style = WarpPillStyle.Suggestion,
        onBodyClick = {},
        onClose = remember(onRemoveFilter, selection) { { onRemoveFilter(selection.id) } },
      )
    }
  }
}
