/*
 * Draws a full-width notice card with a centred title and body text for the state where the
 * maximum page has been reached. Below the text it may show a quiet button that edits the search.
 * Whether the button appears depends on the two flags passed in, and a tap on it goes straight to
 * the caller's callback. The composable keeps no state of its own.
 */
package com.oblera.nmp.foundation.search.actions.maxpage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun MaxPageReachedContent(
    modifier: Modifier = Modifier,
    hasSearches: Boolean,
    isLimitReached: Boolean,
    onEditSearchClick: () -> Unit,
) {
    // The order of the modifiers matters: the first padding leaves a margin outside the card, the
    // background fills the rounded area inside that margin, and the second padding insets the
    // content inside the coloured area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2)
            .background(WarpTheme.colors.background.warningSubtle, WarpTheme.shapes.roundedMedium)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        WarpText(
            text = stringResource(R.string.foundation_max_page_title),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            textAlign = TextAlign.Center,
            style = WarpTextStyle.BodyStrong,
        )

        WarpText(
            text = stringResource(R.string.foundation_max_page_body),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            textAlign = TextAlign.Center,
            style = WarpTextStyle.Body,
        )

        // The edit button is hidden only when both flags are set
        if (!(hasSearches && isLimitReached)) {
            // For example, with hasSearches true and isLimitReached false the button is still
            // shown, and with hasSearches false it is shown whatever the limit flag says.
            WarpButton(
                text = stringResource(R.string.foundation_max_page_button),
                onClick = onEditSearchClick,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                style = WarpButtonStyle.Quiet
            )
        }
    }
}
