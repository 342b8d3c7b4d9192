/*
 * Draws one draft among the user's ads as a Compose row: a fixed-size rounded thumbnail, then a
 * weighted text column that holds only the draft fields that are present.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.entrypoints.newad.data.DraftAd
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

/** A draft among the user's ads: its image, status, title, subtitle and when it was updated. */
@Composable
fun MyAdItem(
    modifier: Modifier = Modifier,
    ad: DraftAd,
    resolveUrl: (String, Int) -> String,
) {
    val imageSize = 80.dp
    // The dp size is turned into pixels for the current density, so resolveUrl can ask for an
    // image of the size actually drawn. For example, 80.dp at density 2.0 requests 160 px.
    val imageSizePx = with(LocalDensity.current) { imageSize.roundToPx() }
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)) {
        // A draft without an image passes a null model to GlideImage, and resolveUrl is never
        // called for it.
        GlideImage(
            imageModel = ad.image?.let { resolveUrl(it, imageSizePx) },
            modifier = Modifier.size(imageSize).clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2)),
        )
        Column(modifier = Modifier.weight(1f)) {
            // label is always shown; title (at most two lines), subtitle and updated appear only
            // when they are non-null.
            WarpText(text = ad.label, style = WarpTextStyle.Caption)
            ad.title?.let { WarpText(text = it, style = WarpTextStyle.Title5, maxLines = 2) }
            ad.subtitle?.let { WarpText(text = it, style = WarpTextStyle.Detail) }
            ad.updated?.let { WarpText(text = it, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle) }
        }
    }
}
