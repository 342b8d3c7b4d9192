/*
 * Draws a search result's main image at a fixed 130 by 97 dp with rounded corners, inside
 * NMPTheme. The branch depends only on whether a URL is present, and only the URL branch adds a
 * white card and inner padding.
 */
package com.oblera.nmp.job.search.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

@Composable
fun JobResultImage(resultEntry: SearchResultComposeItem) {
    NMPTheme {
        // The placeholder branch is taken both when mainImage is null and when it exists but has
        // no URL.
        if (resultEntry.mainImage?.url != null) {
            ImageWithNmpColorPlaceholder(
                resultEntry.mainImage?.url,
                modifier =
                    Modifier
                        .background(Color.White, RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                        .padding(WarpTheme.dimensions.space05)
                        .then(
                                Modifier.size(width = 130.dp, height = 97.dp),
                        )
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                contentScale = ContentScale.Fit,
            )
        } else {
            // Gets no URL, so it keeps the same size and corner clip but has no white background
            // or padding.
            ImageWithNmpColorPlaceholder(
                null,
                modifier =
                    Modifier
                        .size(width = 130.dp, height = 97.dp)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
            )
        }
    }
}
