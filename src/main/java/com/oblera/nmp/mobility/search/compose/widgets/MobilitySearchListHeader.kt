package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The head of the vehicle results: how many vehicles the search found, and the link to how they are ordered. */
@Composable
fun MobilitySearchListHeader(resultsCount: Int, onLegalTextClicked: () -> Unit) {
    Column {
        WarpText(
            text = pluralStringResource(R.plurals.mobility_search_results_count, resultsCount, resultsCount),
            style = WarpTextStyle.Title3,
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
        )
        SearchLegalHeader(onLegalTextClicked = onLegalTextClicked)
    }
}
