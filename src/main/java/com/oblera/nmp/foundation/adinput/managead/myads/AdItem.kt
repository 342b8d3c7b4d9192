/*
 * Lays out one My ads row in Compose: an optional image with a spacer, then a column of texts in
 * which each nullable value is shown only when present.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

/**
 * One row of My ads: the image (its URL resolved for the row's size), title, subtitle, status
 * ribbon, favourite and click counts and the updated text.
 */
@Composable
fun AdItem(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    title: String?,
    subtitle: String,
    ribbonText: String?,
    ribbonType: String,
    favorites: String?,
    clicks: String?,
    updatedInfo: String?,
    resolveUpdatedText: (String, Int) -> String,
) {
    Row(modifier = modifier) {
        // The image and its spacer appear only with a URL. The URL is passed through
        // resolveUpdatedText with IMAGE_SIZE, and the image is drawn at IMAGE_SIZE dp.
        imageUrl?.let { url ->
            GlideImage(imageModel = resolveUpdatedText(url, IMAGE_SIZE), modifier = Modifier.size(IMAGE_SIZE.dp))
            Spacer(Modifier.width(WarpTheme.dimensions.space2))
        }
        Column {
            // The ribbon always shows a text, because ribbonType stands in when ribbonText is
            // null.
            WarpText(text = ribbonText ?: ribbonType)
            title?.let { WarpText(text = it, maxLines = 2, overflow = TextOverflow.Ellipsis) }
            WarpText(text = subtitle, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // With favorites "3" and clicks null the line reads "Favourites: 3"; with both null,
            // no line is added.
            val counts = listOfNotNull(favorites?.let { "Favourites: $it" }, clicks?.let { "Clicks: $it" })
            if (counts.isNotEmpty()) WarpText(text = counts.joinToString("  "))
            updatedInfo?.let { WarpText(text = it) }
        }
    }
}

private const val IMAGE_SIZE = 80
