/*
 * Shows one consent screen as a lazy list with a SmidigConsentSection for each section. It keeps
 * no state and only passes button and link taps on to the caller.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel
import com.oblera.nmp.warp.theme.WarpTheme

/** One screen of the consent: its sections, one under the other. */
@Composable
fun SmidigScreenContent(
    modifier: Modifier = Modifier,
    screen: TjmScreenModel,
    contentPadding: PaddingValues,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalLinkClick: (String) -> Unit,
) {
    // contentPadding pads inside the scrolling area, so the first and last sections can scroll
    // clear of the caller's bars.
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // A screen whose sections are null shows an empty list.
        items(screen.sections.orEmpty()) { section ->
            SmidigConsentSection(section = section, onButtonClick = onButtonClick, onExternalUrlClick = onExternalLinkClick)
        }
    }
}
