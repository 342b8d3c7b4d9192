package com.oblera.nmp.foundation.search.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.fenrivex.ui.components.compose.DefaultBadge

/** A result's first label as a badge; nothing when it has none (written from the mobility aggregated result cell). */
@Composable
fun FoundationSearchResultBadge(
    resultEntry: SearchResultComposeItem,
    modifier: Modifier = Modifier,
) {
    resultEntry.labels?.firstOrNull()?.let { label -> DefaultBadge(text = label.text, modifier = modifier) }
}
