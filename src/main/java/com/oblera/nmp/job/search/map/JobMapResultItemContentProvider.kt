/*
 * Renders one job result on the search map as a card. The generic cell is cast to a job cell and
 * converted to a compose item using the current context. It is then shown by the job list item
 * inside a SearchResultCard with zero padding and large elevation.
 */
package com.oblera.nmp.job.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.map.MapResultItemContentProvider
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.job.search.composables.JobListResultItem
import theme.FinnTheme

internal class JobMapResultItemContentProvider : MapResultItemContentProvider {
    @Composable
    override fun GetMapLayout(data: Cell, onClick: () -> Unit) {
        val context = LocalContext.current
        // Unchecked cast: any Cell that is not a SearchQuestCell throws ClassCastException, so
        // callers must pass job cells only.
        val jobsCell = data as SearchQuestCell
        SearchResultCard(
            onClick = onClick,
            values = PaddingValues(0.dp),
            elevation = FinnTheme.dimensions.elevationLarge,
        ) {
            // The conversion runs on each recomposition, with the context read above.
            JobListResultItem(
                resultEntry = jobsCell.toSearchResultComposeItem(context = context),
            )
        }
    }
}
