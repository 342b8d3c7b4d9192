/*
 * Renders the candidate's application history as a vertically spaced lazy list of
 * ApplicationHistoryItemView rows and inserts a single ApplicationHistoryMissingEntryInfoCell into
 * the list; both click callbacks are handed unchanged to every row, and scroll position lives in
 * the caller's listState.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.candidateprofile.applicationhistory.data.model.ApplicationHistoryItem

@Composable
fun ApplicationHistoryList(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    applicationHistoryData: List<ApplicationHistoryItem>,
    onApplicationHistoryItemClicked: (jobExternalUrl: String, adId: String) -> Unit,
    onApplicationHistoryDeleteItemClicked: (applicationExternalId: String, adId: String) -> Unit
) {
    Box {
        // The caller's modifier goes on the LazyColumn, not the wrapping Box; spacedBy only
        // separates list items, so the info cell, which shares a slot with an entry, needs its own
        // top padding.
        LazyColumn(
            modifier.background(WarpTheme.colors.background.default),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            // Items are addressed by position only, with no key, so each slot is tied to its index
            // in applicationHistoryData.
            items(applicationHistoryData.size) { index ->
                ApplicationHistoryItemView(
                    applicationHistoryItem = applicationHistoryData[index],
                    onApplicationHistoryItemClicked = onApplicationHistoryItemClicked,
                    onApplicationHistoryDeleteItemClicked = onApplicationHistoryDeleteItemClicked
                )

                // Show the info cell after the fourth item, or after the last item when there are fewer than four
                if (index == 3 || (applicationHistoryData.size < 4 && index == applicationHistoryData.lastIndex)) {
                    // With 10 entries the cell appears only under index 3; with 4 entries also
                    // only at index 3, since size < 4 is false; with 2 entries it appears under
                    // index 1; an empty list shows no cell.
                    ApplicationHistoryMissingEntryInfoCell(modifier = Modifier.padding(top = WarpTheme.dimensions.space2))
                }
            }
        }
    }
}
