/*
 * Draws one banner as a full-width sunken card with rounded corners. An optional picture, loaded
 * by Glide, sits on the left, and a column of optional title, text and action button takes the
 * rest. Each part shows only when its field is non-null, and the button passes its action to
 * onAction.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.VersatileBannerSection
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

/** A banner on the rewards centre: its picture beside its heading, text and action. */
@Composable
fun VersatileBanner(
    banner: VersatileBannerSection,
    onAction: (Action) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.surface.sunken, RoundedCornerShape(WarpTheme.dimensions.borderRadius4))
            .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no imageUri, the image's end padding goes too, so the column starts at the card's
        // inner edge.
        banner.imageUri?.let {
            // The picture is a fixed space12 square, clipped to smaller corners than the card's
            // own.
            GlideImage(
                imageModel = it,
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space2)
                    .size(WarpTheme.dimensions.space12)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
            )
        }
        // weight(1f) gives the column all the width left after the image, so long text wraps
        // inside the card instead of widening it.
        Column(Modifier.weight(1f)) {
            banner.title?.let { WarpText(text = it, style = WarpTextStyle.Title4) }
            banner.text?.let { WarpText(text = it) }
            // A quiet action gets a quiet button; any other type, or none, gets a primary one.
            banner.action?.let { action ->
                WarpButton(text = action.text, onClick = { onAction(action) }, style = getButtonStyle(action.type))
            }
        }
    }
}
