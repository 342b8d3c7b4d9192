package com.oblera.nmp.foundation.search.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

/** A result cell's title block: the ad's heading, when it has one. */
@Composable
fun SearchResultTitles(resultEntry: SearchResultComposeItem) {
    resultEntry.heading?.let { TitleStrong(it) }
}
