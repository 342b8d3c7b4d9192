/*
 * Renders a Compose preview that stacks two RecommendationsTextHeader calls, first with true and
 * then with false, inside a themed surface.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.theme.WarpTheme

// Shows the text header both with a centered and a non-centered title
@Preview
@Composable
private fun RecommendationsTextHeaderPreview() {
    // Paints the theme's default background so the headers show against the app background, not
    // the preview tooling's.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = WarpTheme.colors.background.default,
    ) {
        // Pads the content by space2 and keeps space1 between the start-aligned headers so the two
        // calls can be told apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start,
        ) {
            RecommendationsTextHeader(true)
            RecommendationsTextHeader(false)
        }
    }
}
