/*
 * Renders the search legal screen: a back toolbar fixed above a vertically scrolling column that
 * shows a title, then a bold heading and body text for each section of the given LegalText.
 * Section titles and bodies are string resource ids, resolved when the screen is composed. goBack
 * is passed only to the toolbar's back icon.
 */
package com.oblera.nmp.foundation.search.legal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.foundation.search.R

import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar

import theme.FinnTheme

@Composable
internal fun SearchLegalContainer(goBack: () -> Unit, legalText: LegalText) {
    // This is remembered so the scroll position survives recomposition. It drives only the inner
    // column, so the toolbar stays in place while the content scrolls.
    val scrollState = rememberScrollState()

    Column(
        Modifier
            .background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ComposeToolbar(leadingItem = IconItem.GoBack(onClick = goBack))
        // Scroll is applied before padding, so the horizontal padding sits inside the scrolling
        // area.
        Column(
            Modifier.verticalScroll(scrollState).padding(horizontal = FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.foundation_legal_title),
                modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.title3Strong,
            )
            // Sections render in list order. An empty list leaves only the title.
            legalText.sections.forEach { section ->
                Text(stringResource(section.title), style = FinnTheme.typography.bodyStrong)
                // Top padding keeps the body close to its heading, and bottom padding separates it
                // from the next section.
                Text(
                    stringResource(section.body),
                    Modifier.padding(top = FinnTheme.dimensions.paddingMicro)
                        .padding(bottom = FinnTheme.dimensions.paddingMediumLarge),
                    style = FinnTheme.typography.body,
                )
            }
        }
    }
}
